/*
 * Callback for a selection, giving its group position, a type code and the property.
 */
package hu.belsarel.waiter.interfaces;

/**
 * The property arrives as an Object, so implementers must cast it themselves.
 */
public interface PropertyListener {
    void onSelected(int groupPosition, int type, Object property);
}

/*
 * Callback through which a selected category item is passed back to the listener.
 */
package hu.belsarel.waiter.interfaces;

import hu.belsarel.waiter.pojo.CategoryItem;

public interface CategoryListener {
    void onCategoryItemSelected(CategoryItem item);
}

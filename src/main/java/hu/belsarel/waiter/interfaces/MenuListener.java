/*
 * Callback for a chosen menu item, passed together with the selected quantity.
 */
package hu.belsarel.waiter.interfaces;

import hu.belsarel.waiter.pojo.MenuItem;

public interface MenuListener {
    void onMenuItemSelected(MenuItem item, int quantity);
}

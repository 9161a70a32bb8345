/*
 * On success the listener gets the read JsonStructMenu; on failure it gets no reason.
 */
package hu.belsarel.waiter.interfaces;

import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenu;

public interface MenuFromFileListener {
    void onMenuRead(JsonStructMenu jsonStructMenu);
    void onMenuReadFailed();
}

/*
 * Callback for a selected table, which also passes the SelectTypeEnum source of the selection.
 */
package hu.belsarel.waiter.interfaces;

import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.pojo.TableItem;

public interface TableListener {
    void onTableItemSelected(TableItem item, SelectTypeEnum source);
}

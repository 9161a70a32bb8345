/*
 * Selection modes combining existing or new tables and parties.
 */
package hu.belsarel.waiter.enums;

public enum SelectTypeEnum {
    TABLE,
    TABLEANDPARTY,
    TABLEFROMLANES,
    NEWTABLE,
    PARTY,
    NEWPARTY,
    NEWTABLEANDNEWPARTY,
    TABLEANDNEWPARTY
}

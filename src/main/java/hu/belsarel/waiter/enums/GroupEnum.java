/*
 * Distinguishes a table from a party as the kind of group.
 */
package hu.belsarel.waiter.enums;

public enum GroupEnum {
    TABLE,
    PARTY
}

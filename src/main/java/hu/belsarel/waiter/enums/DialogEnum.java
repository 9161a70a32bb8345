/*
 * Kinds of dialog; the error helpers pass ERROR to UIUtil.showDialog.
 */
package hu.belsarel.waiter.enums;

public enum DialogEnum {
    INFORMATION,
    WARNING,
    ERROR
}

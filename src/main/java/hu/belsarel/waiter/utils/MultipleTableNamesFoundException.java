/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package hu.belsarel.waiter.utils;

/**
 * Thrown by DataUtil when a table name matches more than one table.
 */
public class MultipleTableNamesFoundException extends Exception {

    public MultipleTableNamesFoundException(String message) {
        super(message);
    }
}

/*
 * Payment kinds: cash, card, and a separate PAYMENT_EMPTY value.
 */
package hu.belsarel.waiter.enums;

public enum PaymentEnum {
    PAYMENT_CASH,
    PAYMENT_CARD,
    PAYMENT_EMPTY
}

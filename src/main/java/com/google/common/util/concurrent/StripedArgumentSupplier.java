/*
 * A Guava Supplier that keeps an int and a selector. Each get call passes the int to Striped.c
 * when the selector is 0, otherwise to Striped.a, and returns the result.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class StripedArgumentSupplier implements Supplier {
  public final int argument;
  public final int kind;

  /**
   * The argument order is argument then kind. Here kind picks the method, argument is its argument.
   */
  public StripedArgumentSupplier(int argument, int kind) {
    this.kind = kind;
    this.argument = argument;
  }

  @Override // com.google.common.base.Supplier
  public final Object get() {
    switch (this.kind) {
      case 0:
        return Striped.c(this.argument);
      default:
        return Striped.a(this.argument);
    }
  }
}

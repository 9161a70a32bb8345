package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class j implements Supplier {
  public final int b;
  public final int a;

  /**
   * The argument order is b then a. Here a picks the method and b is its argument.
   */
  public j(int b, int a) {
    this.a = a;
    this.b = b;
  }

  @Override // com.google.common.base.Supplier
  public final Object get() {
    int i = this.a;
    int i2 = this.b;
    switch (i) {
      case 0:
        return Striped.c(i2);
      default:
        return Striped.a(i2);
    }
  }
}

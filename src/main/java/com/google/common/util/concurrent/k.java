package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class k implements Supplier {
  public final int a;

  public k(int a) {
    this.a = a;
  }

  @Override // com.google.common.base.Supplier
  public final Object get() {
    int i = this.a;
    // Cases 0 to 2 build a new lock on every call. Any other value, including negatives, falls to
    // Striped.b().
    switch (i) {
      case 0:
        return new Striped.WeakSafeReadWriteLock();
      case 1:
        return new Striped.PaddedLock(false);
      case 2:
        return new ReentrantReadWriteLock();
      default:
        return Striped.b();
    }
  }
}

/*
 * A Guava Supplier whose get returns a lock object picked by an int fixed at construction: a
 * Striped.WeakSafeReadWriteLock, a Striped.PaddedLock built with false, a plain
 * ReentrantReadWriteLock, or whatever Striped.b returns. No state is kept between calls.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class StripedLockSupplier implements Supplier {
  public final int kind;

  public StripedLockSupplier(int kind) {
    this.kind = kind;
  }

  @Override // com.google.common.base.Supplier
  public final Object get() {
    // Cases 0 to 2 build a new lock on every call. Any other value, including negatives, falls to
    // Striped.b().
    switch (this.kind) {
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

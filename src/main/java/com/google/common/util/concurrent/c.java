package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableCollection;

public final class c implements Runnable {
  public final Object b;
  public final Object c;
  public final int a;

  public c(int a, Object b, Object c1) {
    this.a = a;
    this.b = b;
    this.c = c1;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // a selects which of the merged runnables runs
    int i = this.a;
    Object obj = this.c;
    Object obj2 = this.b;
    // Case 0 needs b as an AggregateFuture and c as an ImmutableCollection. Every other value
    // needs a Supplier and a Runnable.
    switch (i) {
      case 0:
        AggregateFuture.s((AggregateFuture) obj2, (ImmutableCollection) obj);
        return;
      default:
        Callables.b((Supplier) obj2, (Runnable) obj);
        return;
    }
  }
}

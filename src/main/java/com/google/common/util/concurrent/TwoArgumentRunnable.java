/*
 * A Runnable holding two objects and an int selector, all set once. run casts both objects and
 * passes them, in field order, to one static method: AggregateFuture.s for selector 0, Callables.b
 * for every other value. Any exception from that method propagates to whoever runs this Runnable.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableCollection;

public final class TwoArgumentRunnable implements Runnable {
  public final Object firstArgument;
  public final Object secondArgument;
  public final int kind;

  /**
   * Unlike the field order, kind comes first here, followed by the two objects in the order run
   * passes them.
   */
  public TwoArgumentRunnable(int kind, Object firstArgument, Object secondArgument) {
    this.kind = kind;
    this.firstArgument = firstArgument;
    this.secondArgument = secondArgument;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // kind selects which of the merged runnables runs
    // Case 0 needs firstArgument as an AggregateFuture and secondArgument as an
    // ImmutableCollection. Every other value needs a Supplier and a Runnable.
    switch (this.kind) {
      case 0:
        AggregateFuture.s((AggregateFuture) this.firstArgument, (ImmutableCollection) this.secondArgument);
        return;
      default:
        Callables.b((Supplier) this.firstArgument, (Runnable) this.secondArgument);
        return;
    }
  }
}

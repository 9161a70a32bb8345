/*
 * A Runnable holding one object and an int selector. run casts the object and hands it to a static
 * method chosen by the selector: JdkFutureAdapters.ListenableFutureAdapter.a for 0,
 * WrappingExecutorService.a for anything else. Nothing is returned or caught here.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class OneArgumentRunnable implements Runnable {
  public final Object argument;
  public final int kind;

  /**
   * The object comes first and the selector second.
   */
  public OneArgumentRunnable(Object argument, int kind) {
    this.kind = kind;
    this.argument = argument;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // With kind 0, argument must be a ListenableFutureAdapter. Any other value needs a Callable.
    switch (this.kind) {
      case 0:
        JdkFutureAdapters.ListenableFutureAdapter.a((JdkFutureAdapters.ListenableFutureAdapter) this.argument);
        return;
      default:
        WrappingExecutorService.a((Callable) this.argument);
        return;
    }
  }
}

package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class h implements Runnable {
  public final Object b;
  public final int a;

  /**
   * The object comes first and the selector second.
   */
  public h(Object obj, int i) {
    this.a = i;
    this.b = obj;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int i = this.a;
    Object obj = this.b;
    // With a of 0, b must be a ListenableFutureAdapter. Any other value needs a Callable.
    switch (i) {
      case 0:
        JdkFutureAdapters.ListenableFutureAdapter.a((JdkFutureAdapters.ListenableFutureAdapter) obj);
        return;
      default:
        WrappingExecutorService.a((Callable) obj);
        return;
    }
  }
}

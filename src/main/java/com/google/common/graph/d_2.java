package com.google.common.graph;

import com.google.common.base.Function;

public final class d_2 implements Function {
  public final Object c;
  public final Object b;
  public final int a;

  /**
   * The argument order is a, c, b, not the field order.
   */
  public d_2(int a, Object c, Object b) {
    this.a = a;
    this.c = c;
    this.b = b;
  }

  @Override // com.google.common.base.Function
  public final Object apply(Object input) {
    // a selects which of the merged functions runs
    int i = this.a;
    Object node2 = this.b;
    Object graph2 = this.c;
    // With a of 0, c must be a Network. Any other value needs a ValueGraph, or the cast fails when
    // applied.
    switch (i) {
      case 0:
        return ImmutableNetwork.b((Network) graph2, node2, input);
      default:
        return ImmutableValueGraph.a((ValueGraph) graph2, node2, input);
    }
  }
}

/*
 * A Guava Function carrying a graph, a node and an int selector, all fixed at construction. apply
 * forwards the graph, the node and its input to ImmutableNetwork.b when the selector is 0, and to
 * ImmutableValueGraph.a otherwise. It casts the graph to suit and returns that method's result
 * unchanged.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class GraphNodeFunction implements Function {
  public final Object graph;
  public final Object node;
  public final int kind;

  /**
   * The argument order is kind, graph, node, not the field order.
   */
  public GraphNodeFunction(int kind, Object graph, Object node) {
    this.kind = kind;
    this.graph = graph;
    this.node = node;
  }

  @Override // com.google.common.base.Function
  public final Object apply(Object input) {
    // kind selects which of the merged functions runs
    // With kind 0, graph must be a Network. Any other value needs a ValueGraph, or the cast fails when
    // applied.
    switch (this.kind) {
      case 0:
        return ImmutableNetwork.b((Network) this.graph, this.node, input);
      default:
        return ImmutableValueGraph.a((ValueGraph) this.graph, this.node, input);
    }
  }
}

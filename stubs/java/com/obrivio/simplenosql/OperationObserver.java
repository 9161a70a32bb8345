// Stand-in for SimpleNoSQL's OperationObserver (com.obrivio.simplenosql): told when an operation
// has finished (used only by threading/QueryDelivery).
package com.obrivio.simplenosql;

public interface OperationObserver {

    void hasFinished();
}

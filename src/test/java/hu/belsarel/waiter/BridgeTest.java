/*
 * Gives each test a fresh bridge server from App.bridge() before it runs and stops it afterwards,
 * so no state carries over from one test to the next.
 */
package hu.belsarel.waiter;

import org.junit.After;
import org.junit.Before;

import hu.belsarel.bridge.BridgeServer;

/** A test of the app against the bridge stand-in, started on a free port for each test. */
public abstract class BridgeTest {
    protected BridgeServer bridge;

    @Before
    public void startBridge() {
        bridge = App.bridge();
    }

    @After
    public void stopBridge() {
        bridge.stop();
    }
}

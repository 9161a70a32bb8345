package com.obrivio.simplenosql.threading;

import android.os.Handler;

import com.obrivio.simplenosql.NoSQLEntity;
import com.obrivio.simplenosql.OperationObserver;
import com.obrivio.simplenosql.RetrievalCallback;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Delivers the results of retrievals and notifies observers when an operation has finished.
 * All callbacks are posted through the given Handler.
 */
public class QueryDelivery {

    /**
     * Used for posting responses, typically to the main thread.
     */
    private final Executor poster;

    /**
     * Creates a new response delivery interface using the given handler to post results.
     */
    public QueryDelivery(final Handler mDBHandler) {
        // Construct an executor that posts callbacks to the handler
        poster = new Executor() {

            // Runs each command later on the handler's thread, never on the calling thread.
            @Override
            public void execute(Runnable command) {
                mDBHandler.post(command);
            }
        };
    }

    /**
     * Signals to all the observers that an operation has completed
     */
    public void notifyObservers(final List<OperationObserver> operations) {
        // The list itself must not be null. Null observers are skipped rather than posted.
        for (final OperationObserver operationObserver : operations) {
            if (operationObserver != null) {
                Runnable operationFinish = new Runnable() {
                    @Override
                    public void run() {
                    operationObserver.hasFinished();
                }
                };
                // Each observer gets its own post, so the handler runs them one by one in list
                // order.
                poster.execute(operationFinish);
            }

        }
    }

    /**
     * Delivers the entities of a query to the callback through the handler.
     */
    public <T> void performCallback(final RetrievalCallback<T> callback, final List<NoSQLEntity<T>> data) {
        // The list is handed over as given, and the callback only sees it once the handler runs
        // the post.
        Runnable callbackCaller = new Runnable() {
            @Override
            public void run() {
            callback.retrievedResults(data);
        }
        };
        poster.execute(callbackCaller);

    }
}

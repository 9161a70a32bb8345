/*
 * Queues fragment transactions as DeferredFragmentTransaction blocks and commits them in FIFO
 * order from onPostResume, each on its own new transaction. isRunning is true only between
 * onResume and onPause. Subclasses supply the HttpManager and the fragment open and close hooks.
 */
package hu.belsarel.waiter.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import hu.belsarel.waiter.net.HttpManager;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BaseFragmentActivity extends FragmentActivity {

	private Queue<DeferredFragmentTransaction> deferredFragmentTransactions = new ArrayDeque<DeferredFragmentTransaction>();
	private boolean isRunning = false;
	
	public abstract HttpManager getHttpManager();

	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void onPause() {
		isRunning = false;
		super.onPause();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();

		// A block stashed while the activity is already resumed waits until the next onPostResume;
		// commitAllowingStateLoss lets the commit go ahead even if state was already saved.
		while (!deferredFragmentTransactions.isEmpty()) {
			DeferredFragmentTransaction deferredTransaction = deferredFragmentTransactions.remove();
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			deferredTransaction.apply(trans);
			trans.commitAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isRunning = true;
	}

	public abstract void openFragment(String fragmentTag, Object article);
	public abstract void closeFragment(String fragmentTag);

	/**
	 * Perform a {@link FragmentTransaction} when it's safe to perform
	 * transactions.
	 */
	public void stashFragmentTransaction(DeferredFragmentTransaction transaction) {
		deferredFragmentTransactions.add(transaction);
	}
}

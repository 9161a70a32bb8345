/*
 * Wraps a callback that edits a FragmentTransaction, so the edit can be queued now and applied to
 * a transaction created later.
 */
package hu.belsarel.waiter.activity;

import androidx.fragment.app.FragmentTransaction;

public class DeferredFragmentTransaction {
	private TransactionBlock block;

	private DeferredFragmentTransaction(TransactionBlock block) {
		this.block = block;
	}

	public static DeferredFragmentTransaction create(TransactionBlock block) {
		return new DeferredFragmentTransaction(block);
	}

	/**
	 * Only delegates to the block and never commits; the caller owns the commit.
	 */
	public void apply(FragmentTransaction transaction) {
		block.apply(transaction);
	}

	public interface TransactionBlock {
		void apply(FragmentTransaction transaction);
	}
}

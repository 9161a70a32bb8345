/*
 * Binds the targets list's recycler view by id into its field on inject, and sets that field back
 * to null on reset, which the fragment's onDestroyView triggers.
 */
package hu.belsarel.waiter.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class InboundTargetsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.InboundTargetsFragment target, Object source) {
    target.mInboundsTargetsRecycler = (RecyclerView) finder.findRequiredView(source, R.id.Inbounds_Targets_Recycler, "field 'mInboundsTargetsRecycler'");
  }

  public static void reset(hu.belsarel.waiter.fragment.InboundTargetsFragment target) {
    target.mInboundsTargetsRecycler = null;
  }
}

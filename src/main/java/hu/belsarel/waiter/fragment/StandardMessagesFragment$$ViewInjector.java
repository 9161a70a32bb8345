/*
 * Binds the message fragment's recycler field to its view in the inflated layout, and clears the
 * field when the view goes away.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class StandardMessagesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.StandardMessagesFragment target, Object source) {
    View view;
    // Throws if the id is missing; the text names the field in that error.
    view = finder.findRequiredView(source, R.id.Standard_Messages_Recycler, "field 'mStandardMessagesRecycler'");
    target.mStandardMessagesRecycler = (RecyclerView) view;
  }

  public static void reset(hu.belsarel.waiter.fragment.StandardMessagesFragment target) {
    target.mStandardMessagesRecycler = null;
  }
}

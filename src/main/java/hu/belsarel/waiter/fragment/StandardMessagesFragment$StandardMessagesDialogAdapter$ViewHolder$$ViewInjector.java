/*
 * Fills a message row's holder with its text view and separator layout, found by id in the row's
 * item view, and clears both fields so the holder stops referencing them.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class StandardMessagesFragment$StandardMessagesDialogAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.StandardMessagesFragment.StandardMessagesDialogAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Standard_Message_TV, "field 'standardMessageTv'");
    target.standardMessageTv = (TextViewPlus) view;
    // The separator layout is bound here so the adapter can tint it by theme on each bind.
    view = finder.findRequiredView(source, R.id.llOrderSplit, "field 'llOrderSplit'");
    target.llOrderSplit = (LinearLayout) view;
  }

  public static void reset(hu.belsarel.waiter.fragment.StandardMessagesFragment.StandardMessagesDialogAdapter.ViewHolder target) {
    target.standardMessageTv = null;
    target.llOrderSplit = null;
  }
}

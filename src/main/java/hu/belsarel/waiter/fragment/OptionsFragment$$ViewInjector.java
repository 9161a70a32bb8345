/*
 * Binds the three option buttons of the options layout to the fragment's fields, looking each one
 * up by id in the source view, and clears all three again on reset.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;

public class OptionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.OptionsFragment target, Object source) {
    View view;
    // The description string names the field in the finder's error when no view with this id is
    // present.
    view = finder.findRequiredView(source, R.id.bpPayment, "field 'bpPayment'");
    target.bpPayment = (ButtonPlus) view;
    view = finder.findRequiredView(source, R.id.bpSplit, "field 'bpSplit'");
    target.bpSplit = (ButtonPlus) view;
    view = finder.findRequiredView(source, R.id.bpSendMessage, "field 'bpSendMessage'");
    target.bpSendMessage = (ButtonPlus) view;
  }

  public static void reset(hu.belsarel.waiter.fragment.OptionsFragment target) {
    target.bpPayment = null;
    target.bpSplit = null;
    target.bpSendMessage = null;
  }
}

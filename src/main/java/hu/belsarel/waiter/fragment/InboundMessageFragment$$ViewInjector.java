/*
 * Binds the four views of the message screen, two picker buttons, the message field and the send
 * button, into the fragment's fields by id. inject looks each one up through ButterKnife's finder,
 * which raises an error when a required id is absent from the source view.
 */
package hu.belsarel.waiter.fragment;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.EditTextPlus;

public class InboundMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.InboundMessageFragment target, Object source) {
    target.mStandardMessagesBP = (ButtonPlus) finder.findRequiredView(source, R.id.Standard_Messages_BP, "field 'mStandardMessagesBP'");
    target.mMessageTargetBP = (ButtonPlus) finder.findRequiredView(source, R.id.Message_Target_BP, "field 'mMessageTargetBP'");
    target.mMessageET = (EditTextPlus) finder.findRequiredView(source, R.id.Message_ET, "field 'mMessageET'");
    target.mSendMessageBP = (ButtonPlus) finder.findRequiredView(source, R.id.Send_Message_BP, "field 'mSendMessageBP'");
  }

  /**
   * Reached through ButterKnife.reset from the fragment's onDestroyView; the fields stay null
   * until the next inject.
   */
  public static void reset(hu.belsarel.waiter.fragment.InboundMessageFragment target) {
    target.mStandardMessagesBP = null;
    target.mMessageTargetBP = null;
    target.mMessageET = null;
    target.mSendMessageBP = null;
  }
}

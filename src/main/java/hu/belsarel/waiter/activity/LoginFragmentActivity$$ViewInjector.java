/*
 * Binds LoginFragmentActivity's view fields to layout views by id and wires the login button,
 * while reset clears those fields again.
 */
package hu.belsarel.waiter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

public class LoginFragmentActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up the id in source, and its description string names the
   * field for the finder's failure message; each cast assumes the layout widget type matches the
   * field type.
   */
  public static void inject(ButterKnife.Finder finder, final LoginFragmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Login_Password_ETP, "field 'mLoginPasswordETP'");
    target.mLoginPasswordETP = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Login_Login_BP, "field 'mLoginLoginBP' and method 'login'");
    target.mLoginLoginBP = (ButtonPlus) view;
    // DebouncingOnClickListener routes the click through doClick to login and filters rapid
    // repeated clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.loginsessiontimeout, "field 'mLoginsessiontimeout'");
    target.mLoginsessiontimeout = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.licenseremainingdays, "field 'mLicenseremainingdays'");
    target.mLicenseremainingdays = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.belsarelLoginLogo, "field 'mBelsarelLoginLogo'");
    target.mBelsarelLoginLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.belsarelBuildType, "field 'mBelsarelBuildType'");
    target.mBelsarelBuildType = (TextView) view;
  }

  /**
   * Nulls every field set by inject so the activity drops its view references; the click listener
   * stays on the button view itself.
   */
  public static void reset(LoginFragmentActivity target) {
    target.mLoginPasswordETP = null;
    target.mLoginLoginBP = null;
    target.mLoginsessiontimeout = null;
    target.mLicenseremainingdays = null;
    target.mBelsarelLoginLogo = null;
    target.mBelsarelBuildType = null;
  }
}

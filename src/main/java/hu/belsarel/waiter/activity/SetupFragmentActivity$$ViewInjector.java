/*
 * Binds the setup screen's views to the activity's fields and detaches them again. inject looks up
 * each view by id in source through the finder, casts it to the field's widget type and stores it
 * on target. The save button also gets a click listener that calls target.setupSettings(). reset
 * clears the same seven fields so the views can be released.
 */
package hu.belsarel.waiter.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

public class SetupFragmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetupFragmentActivity target, Object source) {
    View view;
    // The description string names the field and method, and identifies them in the error reported
    // when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.Setup_Mac_ETP, "field 'mSetupMacETP'");
    target.mSetupMacETP = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Setup_URL_ETP, "field 'mWaiterSetupUrlEditText'");
    target.mWaiterSetupUrlEditText = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Setup_Settings_Port_ETP, "field 'mSetupSettingsPortETP'");
    target.mSetupSettingsPortETP = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Setup_Settings_Timeout_ETP, "field 'mSetupSettingsTimeoutETP'");
    target.mSetupSettingsTimeoutETP = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Setup_Save_BP, "field 'mSetupSaveBP' and method 'setupSettings'");
    target.mSetupSaveBP = (ButtonPlus) view;
    // The debouncing listener filters clicks that arrive in quick succession, so a rapid double
    // tap runs setupSettings once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setupSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.Setup_NetworkIndicator_TVP, "field 'mSetupOnlineIndicatorTVP'");
    target.mSetupOnlineIndicatorTVP = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.Setup_NetworkIndicator_IV, "field 'Setup_NetworkIndicator_IV'");
    target.Setup_NetworkIndicator_IV = (ImageView) view;
  }

  public static void reset(SetupFragmentActivity target) {
    target.mSetupMacETP = null;
    target.mWaiterSetupUrlEditText = null;
    target.mSetupSettingsPortETP = null;
    target.mSetupSettingsTimeoutETP = null;
    target.mSetupSaveBP = null;
    target.mSetupOnlineIndicatorTVP = null;
    target.Setup_NetworkIndicator_IV = null;
  }
}

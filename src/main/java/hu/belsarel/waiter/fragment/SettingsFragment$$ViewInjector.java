/*
 * Binds eleven SettingsFragment view fields (edit fields, sound and vibrate rows with their
 * checkboxes, the settings list and two layouts) to views looked up by resource id, and nulls them
 * again. SettingsFragment calls ButterKnifeHelper.Inject from onCreateView and ButterKnife.reset
 * from onDestroyView, which lead here.
 */
package hu.belsarel.waiter.fragment;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.EditTextPlus;

/** Provides direct field injection for hu.belsarel.waiter.fragment.SettingsFragment instances. Do not modify! */
public class SettingsFragment$$ViewInjector {
  /**
   * Every field uses findRequiredView, so the layout must hold all eleven ids; if one is missing,
   * the call fails and its error names that field through the last argument. The cast on each line
   * must match the declared view type, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsFragment target, Object source) {
    target.mSetupMacETP = (EditTextPlus) finder.findRequiredView(source, R.id.Setup_Mac_ETP, "field 'mSetupMacETP'");
    target.mWaiterSetupUrlEditText = (EditTextPlus) finder.findRequiredView(source, R.id.Setup_URL_ETP, "field 'mWaiterSetupUrlEditText'");
    target.mSetupSettingsPortETP = (EditTextPlus) finder.findRequiredView(source, R.id.Setup_Settings_Port_ETP, "field 'mSetupSettingsPortETP'");
    target.mSetupSettingsTimeoutETP = (EditTextPlus) finder.findRequiredView(source, R.id.Setup_Settings_Timeout_ETP, "field 'mSetupSettingsTimeoutETP'");
    target.mSetupSettingsSoundEnable = (LinearLayout) finder.findRequiredView(source, R.id.Setup_Settings_Sound_Enable, "field 'mSetupSettingsSoundEnable'");
    target.mSetupSettingsSoundEnableCB = (CheckBox) finder.findRequiredView(source, R.id.Setup_Settings_Sound_Enable_CB, "field 'mSetupSettingsSoundEnableCB'");
    target.mSetupSettingsVibrateEnable = (LinearLayout) finder.findRequiredView(source, R.id.Setup_Settings_Vibrate_Enable, "field 'mSetupSettingsVibrateEnable'");
    target.mSetupSettingsVibrateEnableCB = (CheckBox) finder.findRequiredView(source, R.id.Setup_Settings_Vibrate_Enable_CB, "field 'mSetupSettingsVibrateEnableCB'");
    target.mSetupSettingsRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.Setup_Settings_RecyclerView, "field 'mSetupSettingsRecyclerView'");
    target.mSetupSettingsRL = (RelativeLayout) finder.findRequiredView(source, R.id.Setup_Settings_RL, "field 'mSetupSettingsRL'");
    target.mSetupRootLayoutSV = (ScrollView) finder.findRequiredView(source, R.id.Setup_Root_Layout_SV, "field 'mSetupRootLayoutSV'");
  }

  /**
   * Clears every bound field, so the views can be released once the fragment's view is gone. Code
   * that runs after this and reaches these fields gets a NullPointerException until the next
   * inject.
   */
  public static void reset(SettingsFragment target) {
    target.mSetupMacETP = null;
    target.mWaiterSetupUrlEditText = null;
    target.mSetupSettingsPortETP = null;
    target.mSetupSettingsTimeoutETP = null;
    target.mSetupSettingsSoundEnable = null;
    target.mSetupSettingsSoundEnableCB = null;
    target.mSetupSettingsVibrateEnable = null;
    target.mSetupSettingsVibrateEnableCB = null;
    target.mSetupSettingsRecyclerView = null;
    target.mSetupSettingsRL = null;
    target.mSetupRootLayoutSV = null;
  }
}

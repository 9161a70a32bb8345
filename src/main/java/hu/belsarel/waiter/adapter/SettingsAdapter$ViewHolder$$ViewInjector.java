/*
 * Binds the three views of a settings row to a SettingsAdapter.ViewHolder and clears them again:
 * inject looks each view up by id through the Finder and casts it into its field, and reset nulls
 * the same three fields.
 */
package hu.belsarel.waiter.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class SettingsAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a row layout lacking one of these ids fails here; the string names
   * the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Settings_Group_Container, "field 'groupSettings'");
    target.groupSettings = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.Settings_Group_Name, "field 'groupSettingName'");
    target.groupSettingName = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.Settings_Children_Container, "field 'childContainer'");
    target.childContainer = (LinearLayout) view;
  }

  /**
   * Drops the holder's view references; views that are already shown stay as they are.
   */
  public static void reset(SettingsAdapter.ViewHolder target) {
    target.groupSettings = null;
    target.groupSettingName = null;
    target.childContainer = null;
  }
}

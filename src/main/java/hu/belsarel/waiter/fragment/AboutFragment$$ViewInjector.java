/*
 * Binds the four views of the about screen to AboutFragment's fields and clears them again;
 * ButterKnife.inject and ButterKnife.reset on an AboutFragment call these two methods.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

public class AboutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, so inject either sets a field to
    // a view or stops there; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.Show_Bridge_Version_ETP, "field 'mBridgeVersion'");
    target.mBridgeVersion = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Show_Client_Version_ETP, "field 'mClientVersion'");
    target.mClientVersion = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Build_Type_Label, "field 'mBuildTypeLabel'");
    target.mBuildTypeLabel = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.Build_Type_Label_ETP, "field 'mBuildTypeETP'");
    target.mBuildTypeETP = (EditTextPlus) view;
  }

  public static void reset(AboutFragment target) {
    target.mBridgeVersion = null;
    target.mClientVersion = null;
    target.mBuildTypeLabel = null;
    target.mBuildTypeETP = null;
  }
}

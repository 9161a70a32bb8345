/*
 * Binds the four info-card views of an InfoCardFragment to its fields by resource id, and clears
 * them again. inject looks each id up in source through the finder, then casts it to its widget
 * type; reset nulls the same four fields.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

public class InfoCardFragment$$ViewInjector {
  /**
   * Each cast assumes the layout declares that id as the matching widget class; any other view
   * type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.InfoCardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Show_Bridge_Version_ETP, "field 'mBridgeVersion'");
    target.mBridgeVersion = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Show_Client_Version_ETP, "field 'mClientVersion'");
    target.mClientVersion = (EditTextPlus) view;
    view = finder.findRequiredView(source, R.id.Build_Type_Label, "field 'mBuildTypeLabel'");
    target.mBuildTypeLabel = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.Build_Type_Label_ETP, "field 'mBuildTypeETP'");
    target.mBuildTypeETP = (EditTextPlus) view;
  }

  /**
   * After this the fields stay null until the next inject, so any use outside that window throws
   * NullPointerException.
   */
  public static void reset(hu.belsarel.waiter.fragment.InfoCardFragment target) {
    target.mBridgeVersion = null;
    target.mClientVersion = null;
    target.mBuildTypeLabel = null;
    target.mBuildTypeETP = null;
  }
}

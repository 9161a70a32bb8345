/*
 * Binds the table code and elapsed time views of an unsent order row to an
 * UnsentOrdersDialogAdapter.ViewHolder, and reset nulls both fields again.
 */
package hu.belsarel.waiter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class UnsentOrdersDialogAdapter$ViewHolder$$ViewInjector {
  /**
   * Both lookups are required, so a row layout lacking either id fails here.
   */
  public static void inject(ButterKnife.Finder finder, final UnsentOrdersDialogAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_unsentordersdialog_tablecode, "field 'tableCode'");
    target.tableCode = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.textview_unsentordersdialog_timesinceorder, "field 'timeSinceOrder'");
    target.timeSinceOrder = (TextViewPlus) view;
  }

  public static void reset(UnsentOrdersDialogAdapter.ViewHolder target) {
    target.tableCode = null;
    target.timeSinceOrder = null;
  }
}

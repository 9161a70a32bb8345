/*
 * Binds the four text views of a table tile to a TableGridAdapter.ViewHolder, each found by id and
 * cast to TextViewPlus, and reset nulls those four fields again.
 */
package hu.belsarel.waiter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class TableGridAdapter$ViewHolder$$ViewInjector {
  /**
   * All four views are required, so a tile layout lacking one of these ids, or one whose view is
   * not a TextViewPlus, fails here at bind time.
   */
  public static void inject(ButterKnife.Finder finder, final TableGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TableItem_Number, "field 'tableNumber'");
    target.tableNumber = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.TableItem_Waiter, "field 'tableWaiter'");
    target.tableWaiter = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.TableItem_Consumption, "field 'tableConsumption'");
    target.tableConsumption = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.TableItem_Plus, "field 'tablePlus'");
    target.tablePlus = (TextViewPlus) view;
  }

  /**
   * Clears the four references in the same order as they were set.
   */
  public static void reset(TableGridAdapter.ViewHolder target) {
    target.tableNumber = null;
    target.tableWaiter = null;
    target.tableConsumption = null;
    target.tablePlus = null;
  }
}

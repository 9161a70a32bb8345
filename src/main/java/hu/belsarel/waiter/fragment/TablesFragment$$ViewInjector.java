/*
 * Binds the tables fragment's grid field to the grid view with that id, throwing if the layout
 * lacks it, and nulls the field when the view goes away.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class TablesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.TablesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Tables_GV, "field 'mTablesGV'");
    target.mTablesGV = (GridView) view;
  }

  public static void reset(hu.belsarel.waiter.fragment.TablesFragment target) {
    target.mTablesGV = null;
  }
}

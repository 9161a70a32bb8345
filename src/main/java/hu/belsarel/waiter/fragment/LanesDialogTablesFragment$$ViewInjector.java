/*
 * Binds the grid view of a LanesDialogTablesFragment by resource id, failing when it is missing,
 * and reset sets that field back to null.
 */
package hu.belsarel.waiter.fragment;

import android.widget.GridView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class LanesDialogTablesFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LanesDialogTablesFragment target, Object source) {
        target.mTablesGV = (GridView) finder.findRequiredView(source, R.id.Tables_GV, "field 'mTablesGV'");
    }

    public static void reset(LanesDialogTablesFragment target) {
        target.mTablesGV = null;
    }
}

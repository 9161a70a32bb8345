/*
 * Binds and unbinds the holder's name field: inject looks up the required MenuItem_Name view in
 * source and casts it to TextViewPlus, while reset sets it back to null.
 */
package hu.belsarel.waiter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class MenuGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.MenuItem_Name, "field 'name'");
    target.name = (TextViewPlus) view;
  }

  public static void reset(MenuGridAdapter.ViewHolder target) {
    target.name = null;
  }
}

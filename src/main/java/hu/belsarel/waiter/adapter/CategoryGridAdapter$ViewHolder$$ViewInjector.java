/*
 * Binds the category grid holder's name field to the row's MenuItem_Name view and clears it again
 * in reset.
 */
package hu.belsarel.waiter.adapter;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class CategoryGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoryGridAdapter.ViewHolder target, Object source) {
    target.name = (TextViewPlus) finder.findRequiredView(source, R.id.MenuItem_Name, "field 'name'");
  }

  public static void reset(CategoryGridAdapter.ViewHolder target) {
    target.name = null;
  }
}

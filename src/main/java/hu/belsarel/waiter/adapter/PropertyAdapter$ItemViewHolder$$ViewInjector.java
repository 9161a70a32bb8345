/*
 * Fills and clears PropertyAdapter.ItemViewHolder's single name field, looked up by resource id
 * through the finder.
 */
package hu.belsarel.waiter.adapter;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class PropertyAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PropertyAdapter.ItemViewHolder target, Object source) {
    target.name = (TextViewPlus) finder.findRequiredView(source, R.id.PropertyItem_Name, "field 'name'");
  }

  public static void reset(PropertyAdapter.ItemViewHolder target) {
    target.name = null;
  }
}

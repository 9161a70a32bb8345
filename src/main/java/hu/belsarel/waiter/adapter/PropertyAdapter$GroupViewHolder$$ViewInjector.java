/*
 * Fills and clears the three view fields of PropertyAdapter.GroupViewHolder; inject finds each
 * view by resource id through the finder and casts it, and reset sets the same fields to null.
 */
package hu.belsarel.waiter.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class PropertyAdapter$GroupViewHolder$$ViewInjector {
  /**
   * Each view is required, and the field name in the description identifies a missing one.
   */
  public static void inject(ButterKnife.Finder finder, final PropertyAdapter.GroupViewHolder target, Object source) {
    target.name = (TextViewPlus) finder.findRequiredView(source, R.id.PropertyGroupItem_Name, "field 'name'");
    target.selectedItemName = (TextViewPlus) finder.findRequiredView(source, R.id.PropertyGroupItem_SelectedItemName, "field 'selectedItemName'");
    target.arrow = (ImageView) finder.findRequiredView(source, R.id.PropertyGroupItem_Arrow, "field 'arrow'");
  }

  public static void reset(PropertyAdapter.GroupViewHolder target) {
    target.name = null;
    target.selectedItemName = null;
    target.arrow = null;
  }
}

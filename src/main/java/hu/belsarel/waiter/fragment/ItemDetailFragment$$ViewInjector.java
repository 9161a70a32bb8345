/*
 * Binds the fragment's expandable property list: inject finds the required view by id in source
 * and stores it in the target field, and reset clears that field again.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class ItemDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.ItemDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ItemDetail_PropertiesContainer_LV, "field 'mItemDetailPropertiesContainerLV'");
    target.mItemDetailPropertiesContainerLV = (ExpandableListView) view;
  }

  public static void reset(hu.belsarel.waiter.fragment.ItemDetailFragment target) {
    // Leaves the field null so the list view is no longer held after the view is gone.
    target.mItemDetailPropertiesContainerLV = null;
  }
}

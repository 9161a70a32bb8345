/*
 * Binds the group row holder's label and partyLabel fields to the row's GroupItem_Label and
 * GroupItem_PartyLabel views, and clears both in reset.
 */
package hu.belsarel.waiter.adapter;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class GroupAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupAdapter.ViewHolder target, Object source) {
    target.label = (TextViewPlus) finder.findRequiredView(source, R.id.GroupItem_Label, "field 'label'");
    target.partyLabel = (TextViewPlus) finder.findRequiredView(source, R.id.GroupItem_PartyLabel, "field 'partyLabel'");
  }

  public static void reset(GroupAdapter.ViewHolder target) {
    target.label = null;
    target.partyLabel = null;
  }
}

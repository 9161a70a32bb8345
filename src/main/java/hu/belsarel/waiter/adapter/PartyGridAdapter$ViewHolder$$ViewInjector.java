/*
 * Fills and clears the two text fields of PartyGridAdapter.ViewHolder, with inject finding each
 * view by resource id through the finder and reset setting both back to null.
 */
package hu.belsarel.waiter.adapter;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class PartyGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PartyGridAdapter.ViewHolder target, Object source) {
    target.partyNumber = (TextViewPlus) finder.findRequiredView(source, R.id.PartyItem_Number, "field 'partyNumber'");
    target.partyConsumption = (TextViewPlus) finder.findRequiredView(source, R.id.PartyItem_Consumption, "field 'partyConsumption'");
  }

  /**
   * Clears both fields that inject set.
   */
  public static void reset(PartyGridAdapter.ViewHolder target) {
    target.partyNumber = null;
    target.partyConsumption = null;
  }
}

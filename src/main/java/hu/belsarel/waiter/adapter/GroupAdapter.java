/*
 * List adapter that draws groups either as tables or as parties, chosen by the GroupEnum given at
 * construction. Each row has a table label and a party label. In table mode the row at
 * selectedPosition is activated, and stashed table parties that are not selected get their own
 * background. The remaining rows use the theme read once in the constructor. setItems and
 * setSelectedPosition only store values, so the list redraws only after the caller calls
 * notifyDataSetChanged.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.enums.GroupEnum;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

	/**
	 * Read once here, so a theme changed later does not reach this adapter.
	 */
	private int theme;
	private GroupEnum type;
	private LayoutInflater inflater;

	private ArrayList<GroupItem> items;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public GroupAdapter(Context context, ArrayList<GroupItem> items, GroupEnum type) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.type = type;
		theme = AppConf.getTheme();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<GroupItem> getItems() {
		return items;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		GroupItem item = items.get(position);

		if (item != null) {

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_group, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item.getTableId() != null) {
				// Shows the table name when the AppConf option is on and the table id otherwise;
				// the label is left unchanged when the table id is null.
				holder.label.setText(AppConf.isTableNameAsLabelEnabled() ? item.getTableName() : item.getTableId());
			}

			if (item.getPartyId() != null) {
				holder.partyLabel.setText(item.getPartyId());
			} else {
				// Cleared so a recycled row does not keep the previous item's party id.
				holder.partyLabel.setText("");
			}

			if (GroupEnum.TABLE.equals(type)) {

				// The selected row takes precedence: a stashed party at selectedPosition is drawn
				// like a normal selected table.
				if ((position != selectedPosition) && item.isStashedTableParty()) {
					holder.label.setActivated(false);
					holder.partyLabel.setActivated(false);
					convertView.setActivated(false);
					convertView.setBackgroundResource(R.drawable.btn_table_stashed);
				} else {

					// 0: dark theme, 1: light theme
					switch (theme) {
						case 0:
							holder.label.setTextColor(ContextCompat.getColorStateList(WaiterApplication.getContext(),
									R.drawable.button_table_text));
							holder.partyLabel.setTextColor(ContextCompat.getColorStateList(WaiterApplication.getContext(),
									R.drawable.button_table_text));
							convertView.setBackgroundResource(R.drawable.button_table);
							break;
						case 1:
							holder.label.setTextColor(ContextCompat.getColorStateList(WaiterApplication.getContext(),
									R.drawable.button_table_text_light));
							holder.partyLabel.setTextColor(ContextCompat.getColorStateList(WaiterApplication.getContext(),
									R.drawable.button_table_text_light));
							convertView.setBackgroundResource(R.drawable.button_table_light);
							break;
					}

					// The activated state picks the matching entry in the colour lists and
					// backgrounds set above, marking the selected row.
					if (position == selectedPosition) {
						holder.label.setActivated(true);
						holder.partyLabel.setActivated(true);
						convertView.setActivated(true);
					} else {
						holder.label.setActivated(false);
						holder.partyLabel.setActivated(false);
						convertView.setActivated(false);
					}

				}

				holder.label.setVisibility(View.VISIBLE);

				// Mode 0 hides the party label on tables; any other mode shows it.
				if (AppConf.getTablePartyHandlingMode() == 0) {
					holder.partyLabel.setVisibility(View.GONE);
				} else {
					holder.partyLabel.setVisibility(View.VISIBLE);
				}

			} else {

				// Party rows are styled by theme only; selection and the stashed flag are not used
				// in this mode.
				switch (theme) {
					case 0:
						holder.partyLabel.setTextColor(WaiterApplication.getContext().getResources().getColor(R.color.white));
						convertView.setBackgroundResource(R.drawable.button_party);
						break;
					case 1:
						holder.partyLabel.setTextColor(WaiterApplication.getContext().getResources().getColorStateList(R.color.party_text_light));
						convertView.setBackgroundResource(R.drawable.btn_party_normal);
						break;
				}

				// Party rows show only the party label.
				holder.label.setVisibility(View.GONE);
				holder.partyLabel.setVisibility(View.VISIBLE);

			}

		}

		return convertView;

	}

	/**
	 * The caller must call notifyDataSetChanged for the list to show the new items.
	 */
	public void setItems(ArrayList<GroupItem> items) {
		this.items = items;
	}

	public void setSelectedPosition (int position) {
		selectedPosition = position;
	}

	public static class ViewHolder {

		@InjectView(R.id.GroupItem_Label) TextViewPlus label;
		@InjectView(R.id.GroupItem_PartyLabel) TextViewPlus partyLabel;

		public ViewHolder (View view) {
			ButterKnife.inject(this, view);
		}

	}

}

/*
 * Renders a list of OrderItem as three kinds of row. Flagged items and line items get a newly
 * inflated dashed tile coloured by line id. Ordinary items reuse a lineitem row through
 * ViewHolder: it is coloured by serving group and theme and filled with name, quantity, side dish,
 * preparation mode, half-size mark and comment. Line rows remove themselves from the list on click
 * and report it to the LineListener, while ordinary rows start a drag through ChoiceTouchListener.
 * The list given to the constructor or setList is the one read and changed, and the static getList
 * exposes it too.
 */
package hu.belsarel.waiter.widget.advancedlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.interfaces.LineListener;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.List;

public class GestureListViewAdapter extends ArrayAdapter<OrderItem> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * getCount and getItem read this field rather than the ArrayAdapter's storage, so setList
	 * changes what is shown.
	 */
	private List<OrderItem> mList;
	private LineListener listener;
	/**
	 * Read once at construction, so a later theme change takes effect only in a new adapter.
	 */
	private int theme;

	public GestureListViewAdapter(Context c, List<OrderItem> list, LineListener listener) {
		super(c, 0, list);
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		this.listener = listener;

		theme = AppConf.getTheme();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderItem getItem(int pos) {
		return mList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is the position itself, so ids shift when a row above is removed.
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// A getItem egy ugyan azt a paramétert várja mint a getView
		final OrderItem item = getItem(pos);

		// Flagged is tested first, so an item that is both flagged and a line gets the flagged
		// layout.
		if (item.isFlagged()) {

			// convertView is ignored and a fresh row is inflated on every call.
			convertView = mInflater.inflate(R.layout.extensible_list_item, null);
			// A line id outside 1 to 4 keeps the layout's own background.
			switch (item.getLineId()) {
			case 1:
				convertView.setBackgroundResource(R.drawable.blue_dashed_tile);
				break;
			case 2:
				convertView.setBackgroundResource(R.drawable.green_dashed_tile);
				break;
			case 3:
				convertView.setBackgroundResource(R.drawable.yellow_dashed_tile);
				break;
			case 4:
				convertView.setBackgroundResource(R.drawable.magenta_dashed_tile);
				break;
			}

		} else if (item.isLine()) {
			// fixed line row; a click removes it from the list

			convertView = mInflater.inflate(R.layout.extensible_list_item_fixed, null);

			switch (item.getLineId()) {
			case 1:
				convertView.setBackgroundResource(R.drawable.blue_dashed_tile);
				break;
			case 2:
				convertView.setBackgroundResource(R.drawable.green_dashed_tile);
				break;
			case 3:
				convertView.setBackgroundResource(R.drawable.yellow_dashed_tile);
				break;
			case 4:
				convertView.setBackgroundResource(R.drawable.magenta_dashed_tile);
				break;
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos is the position captured when this row was bound, and the listener is
					// told only after the removal.
					getList(GestureListViewAdapter.this).remove(pos);
					getListener(GestureListViewAdapter.this).onLineRemoved();
				}
			});

		} else {
			ViewHolder holder;

			// A recycled view tagged with the string "extensible" carries no ViewHolder, so a
			// fresh lineitem row is inflated instead of casting its tag.
			if (convertView == null || convertView.getTag().equals("extensible")) {

				convertView = mInflater.inflate(R.layout.lineitem, null);

				holder = new ViewHolder(convertView);

				// elmenti rogton holderbe
				convertView.setTag(holder);
			} else {
				// Any other recycled view is taken to carry a ViewHolder from an earlier call.
				holder = (ViewHolder) convertView.getTag();
			}

			// Example: serving group 2 gives lineitem2bg when theme is 0, and lineitem2bg_light
			// for any other theme. A group outside 0 to 5 sets nothing, so a recycled row keeps
			// its previous background.
			if (theme == 0) {
				switch (item.getServingGroup()) {
				case 0:
					convertView.setBackgroundResource(R.drawable.listitembg);
					break;
				case 1:
					convertView.setBackgroundResource(R.drawable.lineitem1bg);
					break;
				case 2:
					convertView.setBackgroundResource(R.drawable.lineitem2bg);
					break;
				case 3:
					convertView.setBackgroundResource(R.drawable.lineitem3bg);
					break;
				case 4:
					convertView.setBackgroundResource(R.drawable.lineitem4bg);
					break;
				case 5:
					convertView.setBackgroundResource(R.drawable.lineitem5bg);
					break;
				}
			} else {

				switch (item.getServingGroup()) {
				case 0:
					convertView.setBackgroundResource(R.drawable.listitembg);
					break;
				case 1:
					convertView.setBackgroundResource(R.drawable.lineitem1bg_light);
					break;
				case 2:
					convertView.setBackgroundResource(R.drawable.lineitem2bg_light);
					break;
				case 3:
					convertView.setBackgroundResource(R.drawable.lineitem3bg_light);
					break;
				case 4:
					convertView.setBackgroundResource(R.drawable.lineitem4bg_light);
					break;
				case 5:
					convertView.setBackgroundResource(R.drawable.lineitem5bg_light);
					break;
				}
			}

			// A new listener on each bind keeps the dragged item and position in step with the
			// row's current content.
			convertView.setOnLongClickListener(new ChoiceTouchListener(item, pos));

			holder.lineItemName.setText(item.getMenuItem().getName());
			// A quantity of 3 is shown as "3x".
			holder.lineItemQuantity.setText(item.getQuantity() + "x");

			JsonStructMenuItem sideDish = WaiterApplication.getDataUtil().getSideDishes().get(item.getSideDishId());
			// When the lookup by id returns null, the side dish view is set to GONE so the row
			// takes no space for it.
			if (sideDish != null) {
				String sideDishName = sideDish.getName();
				holder.lineItemSidedish.setVisibility(View.VISIBLE);
				holder.lineItemSidedish.setText(sideDishName + "");
			} else {
				holder.lineItemSidedish.setVisibility(View.GONE);
			}

			JsonStructPrepMode mode = WaiterApplication.getDataUtil().getPreparationModes().get(item.getPreparationModeId());
			if (mode != null) {
				String modeName = mode.getName();
				holder.lineItemPrepMode.setVisibility(View.VISIBLE);
				holder.lineItemPrepMode.setText(modeName + "");
			} else {
				holder.lineItemPrepMode.setVisibility(View.GONE);
			}

			// getSmallPortion is a Boolean, so null is checked before unboxing and counts as not
			// small.
			if (item.getSmallPortion() != null && item.getSmallPortion() == true) {
				holder.lineItemHalfsize.setVisibility(View.VISIBLE);
			} else {
				holder.lineItemHalfsize.setVisibility(View.GONE);
			}

			// Only null hides the comment; an empty comment still shows an empty view.
			if (item.getComment() != null) {
				holder.lineItemComment.setVisibility(View.VISIBLE);
				holder.lineItemComment.setText(item.getComment() + "");
			} else {
				holder.lineItemComment.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * The fields are package-private so that the binding class in this package can assign them.
	 */
	public static class ViewHolder {

		@InjectView(R.id.LineItem_Name)
		TextViewPlus lineItemName;
		@InjectView(R.id.LineItem_Quantity)
		TextViewPlus lineItemQuantity;
		@InjectView(R.id.LineItem_Sidedish)
		TextViewPlus lineItemSidedish;
		@InjectView(R.id.LineItem_PreparationMode)
		TextViewPlus lineItemPrepMode;
		@InjectView(R.id.LineItem_Comment)
		TextViewPlus lineItemComment;
		@InjectView(R.id.LineItem_HalfSize)
		ImageView lineItemHalfsize;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * The new list is only stored; the displayed rows follow it after the next getView pass.
	 */
	public void setList(List<OrderItem> list) {
		mList = list;
	}

	public static LineListener getListener(GestureListViewAdapter adapter) {
		return adapter.listener;
	}

	/**
	 * Returns the live list, so a removal through it changes what getCount and getItem report.
	 */
	public static List<OrderItem> getList(GestureListViewAdapter adapter) {
		return adapter.mList;

	}

}

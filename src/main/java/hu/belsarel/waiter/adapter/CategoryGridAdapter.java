/*
 * Grid adapter that shows either categories or the menu items of a category, depending on which
 * setter was called last. In menu mode each cell carries a badge with how many times the item was
 * picked; the counts are kept in selectedItems, keyed by menu item id. A tap reports the previous
 * count to MenuListener and then raises it. In category mode taps go to CategoryListener. Both
 * modes inflate the same row layout, so recycled rows pass between modes through one ViewHolder.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.interfaces.CategoryListener;
import hu.belsarel.waiter.interfaces.MenuListener;
import hu.belsarel.waiter.pojo.CategoryItem;
import hu.belsarel.waiter.pojo.MenuItem;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	protected List<CategoryItem> listItems = new ArrayList<CategoryItem>();
	protected List<MenuItem> menuListItems = new ArrayList<MenuItem>();

	private MenuListener menuListener;
	private CategoryListener categoryListener;

	private boolean showMenuItems = false;
	/**
	 * Maps a menu item id to its pick count; a missing key or 0 means not picked.
	 */
	private Map<Integer, Integer> selectedItems;

	public CategoryGridAdapter(Context context, Map<Integer, Integer> _selectedItems, MenuListener _menuListener, CategoryListener _categoryListener) {

		this.menuListener = _menuListener;
		this.categoryListener = _categoryListener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Copies the caller's entries into a new map, so taps here change only this adapter's
		// counts.
		selectedItems = new HashMap<Integer, Integer> ();
		
		if (_selectedItems != null) {
			if (_selectedItems.size() != 0) {
				selectedItems.putAll(_selectedItems);
			}
		}
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}	
	
	/**
	 * The list is kept by reference, not copied.
	 */
	public void setMenuListItems(List<MenuItem> listItems) {
		menuListItems = listItems;
		showMenuItems = true;
		notifyDataSetChanged();
	}

	public void setListItems(List<CategoryItem> listItems) {
		this.listItems = listItems;
		showMenuItems = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// Counts only the active mode's list; the other list is kept but not shown.
		if (showMenuItems)
			return menuListItems.size();
		else
			return listItems.size();
		
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the live map, so the caller sees counts added by later taps.
	 */
	public Map<Integer, Integer> getSelectedItems() {
		return selectedItems;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (showMenuItems) {

			final MenuItem menuItem = menuListItems.get(position);

			if (menuItem != null) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_menu_with_badge, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.name.setText(menuItem.getItem().getName());
			}

			final TextView badgeView = (TextView) convertView.findViewById(R.id.MenuItem_Badge);

			final Integer menuItemId = menuItem.getItem().getMenuItemId();

			if (badgeView != null) {
				
				// Example: a count of 3 shows "3x"; null or 0 hides the badge, which matters
				// because a recycled row may still show an earlier count.
				if ((selectedItems.get(menuItemId) != null) && (selectedItems.get(menuItemId) != 0)) {
					badgeView.setText(selectedItems.get(menuItemId) + "x");
					badgeView.setVisibility(View.VISIBLE);
				} else {
					badgeView.setVisibility(View.INVISIBLE);
				}
				
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
		
					final TextView innerBadge = (TextView) view.findViewById(R.id.MenuItem_Badge);

					if (menuListener != null) {
						// The listener gets the count from before this tap: with 2 stored it
						// receives 2, and the map then holds 3.
						int previousCount = 0;

						if(selectedItems.get(menuItemId) != null){
							previousCount = selectedItems.get(menuItemId);
						}
						
						menuListener.onMenuItemSelected(menuItem, previousCount);
					}

					// The count is only raised when the tapped row has a badge view.
					if (innerBadge != null) {

						if (selectedItems.get(menuItemId) == null) {
							selectedItems.put(menuItemId,1);
						}	else	{
							selectedItems.put(menuItemId,selectedItems.get(menuItemId)+1);
						}
						
						if (selectedItems.get(menuItemId) != 0) {
							innerBadge.setText(selectedItems.get(menuItemId) + "x");
							innerBadge.setVisibility(View.VISIBLE);
						} else {
							innerBadge.setVisibility(View.INVISIBLE);
						}
						
					}

				}
			});

		} else {

			final CategoryItem categoryItem = listItems.get(position);

			if (categoryItem != null) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_menu_with_badge, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.name.setText(categoryItem.getName());
			
				// Hidden because the row may have been recycled from menu mode with a visible
				// badge.
				TextView innerBadge = (TextView) convertView.findViewById(R.id.MenuItem_Badge);
				if (innerBadge != null) {
					innerBadge.setVisibility(View.INVISIBLE);
				}
				
				
				// The new listener replaces the recycled row's previous one, so taps reach the
				// category now at this position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (categoryListener != null) {
							categoryListener.onCategoryItemSelected(categoryItem);
						}

					}
				});

			}

		}

		return convertView;
	}

	public static class ViewHolder {
		@InjectView(R.id.MenuItem_Name) TextViewPlus name;

		public ViewHolder (View view) {
			ButterKnife.inject(this, view);
		}
		
	}


}

/*
 * Backs a menu grid whose rows show item names, with search matches highlighted, and a badge with
 * the quantity ordered per item. The constructor copies the items into originalListItems, while
 * listItems holds what is shown. getFilter lazily builds a T9 or QWERTZ filter; its
 * performFiltering marks matched NamePiece lengths on each item, and its publishResults swaps
 * listItems. getView turns those marks into background spans and reads the counts from
 * selectedItems, which row clicks increment. resetData and setListItems restore or replace the
 * full list, but neither notifies observers.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.interfaces.MenuListener;
import hu.belsarel.waiter.pojo.MenuItem;
import hu.belsarel.waiter.pojo.NamePiece;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuGridAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently shown. It points at the caller's list, a filter result or a fresh copy,
     * and it is what the next filtering pass searches.
     */
    private List<MenuItem> listItems;

    /**
     * The full, unfiltered contents. They are filled by copying, so later changes to the list that
     * was passed in do not show up here.
     */
    private final List<MenuItem> originalListItems = new ArrayList<MenuItem>();

    private MenuListener menuListener;

    /**
     * Maps a menu item id to the quantity ordered. This is the adapter's own map, so clicks update
     * it and not the map given to the constructor.
     */
    private Map<Integer, Integer> selectedItems;

    private LayoutInflater inflater;

    private Filter menuFilter;

    /**
     * Background colour for matched name parts. It stays 0 when AppConf.getTheme() returns neither
     * 0 nor 1.
     */
    private int filteredHighlightColor;

    public MenuGridAdapter(final Context context, List<MenuItem> listItems, final Map<Integer, Integer> selectedItems,
            final MenuListener menuListener) {
        this.listItems = listItems;
        this.originalListItems.addAll(listItems);
        this.menuListener = menuListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (AppConf.getTheme()) {
            case 0:
                filteredHighlightColor = context.getResources().getColor(R.color.bibor);
                break;
            case 1:
                filteredHighlightColor = context.getResources().getColor(R.color.session_info_background_light);
                break;
            default:
                break;
        }
        // The given counts are copied into a new map, so a null or empty argument still leaves an
        // empty, usable map.
        this.selectedItems = new HashMap<Integer, Integer>();
        if (null != selectedItems && selectedItems.size() != 0) {
            this.selectedItems.clear();
            this.selectedItems.putAll(selectedItems);
        }
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, on the first call. The keyboard setting is read only then, so
        // changing it later does not swap this adapter's filter.
        if (menuFilter == null) {
            if (AppConf.isT9KeyboardEnabled()) {
                menuFilter = new T9MenuFilter();
            } else {
                menuFilter = new QwertzMenuFilter();
            }
        }
        return menuFilter;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Map<Integer, Integer> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem item = listItems.get(position);
        if (item != null) {
            ViewHolder holder;
            // A new row is inflated only when no view is passed in for reuse. Its ViewHolder is
            // kept in the view's tag so that later calls skip the view lookup.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_menu_with_badge, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                ArrayList<NamePiece> namePieces = item.getNamePieces();
                SpannableString textToBeHighlighted = new SpannableString(item.getItem().getName());
                // Each NamePiece with a positive searched length gets a span that starts at its
                // start position and runs for that many characters; for example, start 7 and
                // searched 3 colour characters 7 to 9.
                if (namePieces != null && namePieces.size() > 0) {
                    for (int i = 0; i < namePieces.size(); i++) {
                        NamePiece namePiece = namePieces.get(i);
                        if (namePiece.getSearched() > 0) {
                            textToBeHighlighted.setSpan(new BackgroundColorSpan(filteredHighlightColor),
                                    namePiece.getStartPosition(), namePiece.getStartPosition() + namePiece.getSearched(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                holder.name.setText(textToBeHighlighted);
            } catch (Exception e) {
                holder.name.setText(item.getItem().getName());
            }

            final TextView badge = (TextView) convertView.findViewById(R.id.MenuItem_Badge);
            final Integer menuItemId = item.getItem().getMenuItemId();
            // A missing or zero count hides the badge; a count of 3 shows "3x".
            if (selectedItems.get(menuItemId) == null || selectedItems.get(menuItemId) == 0) {
                badge.setVisibility(View.INVISIBLE);
            } else {
                badge.setText(selectedItems.get(menuItemId) + "x");
                badge.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView badge = (TextView) v.findViewById(R.id.MenuItem_Badge);
                    // The listener gets the count from before this click, and only then is the
                    // count raised by one. With 2 stored, the listener sees 2 and the badge shows
                    // "3x".
                    if (menuListener != null) {
                        menuListener.onMenuItemSelected(item,
                                selectedItems.get(menuItemId) != null ? selectedItems.get(menuItemId) : 0);
                    }

                    if (selectedItems.get(menuItemId) == null) {
                        selectedItems.put(menuItemId, 1);
                    } else {
                        selectedItems.put(menuItemId, 1 + selectedItems.get(menuItemId));
                    }
                    if (selectedItems.get(menuItemId) != 0) {
                        badge.setText(selectedItems.get(menuItemId) + "x");
                        badge.setVisibility(View.VISIBLE);
                    } else {
                        badge.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Restores a fresh copy of the full list and clears every item's search marks, so no stale
     * highlights remain.
     */
    public void resetData() {
        listItems = new ArrayList<MenuItem>();
        listItems.addAll(originalListItems);
        for (MenuItem menuItem : listItems) {
            menuItem.resetSearch();
        }
    }

    /**
     * Shows the given list by reference and copies its contents in as the new full list.
     */
    public void setListItems(List<MenuItem> listItems) {
        this.listItems = listItems;
        originalListItems.clear();
        originalListItems.addAll(listItems);
    }

    public static class ViewHolder {
        @InjectView(R.id.MenuItem_Name)
        TextViewPlus name;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Matches digit sequences against each name piece's T9 form. It works like QwertzMenuFilter
     * except in how parts are split and compared.
     */
    public class T9MenuFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                String sequence = constraint.toString().toUpperCase();
                ArrayList<MenuItem> filteredList = new ArrayList<MenuItem>();
                for (MenuItem item : listItems) {
                    if (matchListItem(item, sequence)) {
                        filteredList.add(item);
                    }
                }
                result.values = filteredList;
                result.count = filteredList.size();
            } else {
                result.values = originalListItems;
                result.count = originalListItems.size();
            }
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches the views are invalidated first; the empty list is still installed
            // and a change is notified.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            }
            listItems = (List<MenuItem>) results.values;
            notifyDataSetChanged();
        }

        private boolean matchListItem(MenuItem item, String sequence) {
            boolean result = false;
            // Clears the marks from the previous search, so only pieces matched now stay
            // highlighted and count as taken.
            item.resetSearch();

            // the keys 0, 1 and space separate the words of a T9 search
            String[] parts = sequence.split("[0|1| ]");
            ArrayList<NamePiece> namePieces = item.getNamePieces();
            int success = 0;
            // Each part claims the first unmarked piece whose T9 form starts with it, so one piece
            // serves at most one part, and parts may come in any order. An empty part, such as one
            // left by leading separators, matches any piece but marks it with length 0, which
            // leaves the piece free.
            for (int i = 0; i < parts.length; i++) {
                for (int j = 0; j < namePieces.size(); j++) {
                    if (namePieces.get(j).getSearched() == 0) {
                        if (matchNamePiece(namePieces.get(j), parts[i])) {
                            success++;
                            break;
                        }
                    }
                }
                // The loop stops once two parts have missed. For example, with parts A, B and C
                // where A and B both miss, it stops at i = 1; a single miss already makes the
                // count check below fail.
                if (i > success) {
                    break;
                }
            }

            if (parts.length == success) {
                result = true;
            }

            return result;
        }

        private boolean matchNamePiece(NamePiece namePiece, String part) {
            // Marks the piece with the typed length, so getView highlights that prefix.
            if (namePiece.getT9Piece().startsWith(part)) {
                namePiece.setSearched(part.length());
                return true;
            }
            return false;
        }

    }

    /**
     * Matches typed letters against name pieces after folding accented vowels, so accents need not
     * be typed.
     */
    public class QwertzMenuFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                String sequence = constraint.toString().toUpperCase();
                ArrayList<MenuItem> filteredList = new ArrayList<MenuItem>();
                for (MenuItem item : listItems) {
                    if (matchListItem(item, sequence)) {
                        filteredList.add(item);
                    }
                }
                result.values = filteredList;
                result.count = filteredList.size();
            } else {
                result.values = originalListItems;
                result.count = originalListItems.size();
            }
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count == 0) {
                notifyDataSetInvalidated();
            }
            listItems = (List<MenuItem>) results.values;
            notifyDataSetChanged();
        }

        /**
         * Upper-cases the name, then maps each character to exactly one character through
         * getQwertzCharacter, so the length is kept; for example, "Gulyás" becomes "GULYAS".
         */
        private String getQWERTZName(String name) {
            name = name.toUpperCase();
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                temp.append(getQwertzCharacter(name.charAt(i)));
            }
            return temp.toString();
        }

        /**
         * Folds accented forms of A, E, I, O and U to the plain vowel and passes every other
         * character through. Only upper-case forms are listed, which getQWERTZName ensures by
         * upper-casing first.
         */
        private String getQwertzCharacter(Character c) {
            if (c == 'Á' || c == 'À' || c == 'Â' || c == 'Ã' || c == 'Ä' || c == 'Å') {
                return "A";
            } else if (c == 'É' || c == 'È' || c == 'Ê' || c == 'Ė' || c == 'Ë' || c == 'Ē' || c == 'Ę') {
                return "E";
            } else if (c == 'Í' || c == 'Ì' || c == 'Î' || c == 'Ĩ' || c == 'Ī' || c == 'Ï') {
                return "I";
            } else if (c == 'Ó' || c == 'Ö' || c == 'Ő' || c == 'Ò' || c == 'Ô' || c == 'Õ' || c == 'Ō') {
                return "O";
            } else if (c == 'Ú' || c == 'Ü' || c == 'Ű' || c == 'Ù' || c == 'Û' || c == 'Ũ' || c == 'Ū') {
                return "U";
            }

            return c.toString();
        }

        private boolean matchListItem(MenuItem item, String sequence) {
            boolean result = false;
            item.resetSearch();

            // Words are split on single spaces only. Two spaces in a row leave an empty part,
            // which matches the first free piece without marking it.
            String[] parts = sequence.split(" ");
            ArrayList<NamePiece> namePieces = item.getNamePieces();
            int success = 0;
            for (int i = 0; i < parts.length; i++) {
                for (int j = 0; j < namePieces.size(); j++) {
                    if (namePieces.get(j).getSearched() == 0) {
                        if (matchNamePiece(namePieces.get(j), parts[i])) {
                            success++;
                            break;
                        }
                    }
                }
                if (i > success) {
                    break;
                }
            }

            if (parts.length == success) {
                result = true;
            }

            return result;
        }

        private boolean matchNamePiece(NamePiece namePiece, String part) {
            String piece = getQWERTZName(namePiece.getPiece());
            // Both sides are folded, so a typed "GULYA" matches the piece "Gulyás". The mark
            // length comes from the typed part, which folding does not change.
            String sequence = getQWERTZName(part);
            if (piece.startsWith(sequence)) {
                namePiece.setSearched(part.length());
                return true;
            }
            return false;
        }

    }
}

/*
 * Wraps a menu item from the JSON response with its preparation modes, and splits the upper-cased
 * name into NamePiece objects recording where each word starts and ends in that name. Each piece
 * also carries a searched value, which resetSearch sets back to 0 for all of them.
 */
package hu.belsarel.waiter.pojo;

import androidx.annotation.NonNull;

import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;

import java.util.ArrayList;

public class MenuItem {
    private static final String MENU_ITEM_SPLIT_REGEXP = "[ ]*[^\\p{L}\\p{N}_]+[ ]*";
    private String t9Name;
    private ArrayList<JsonStructPrepMode> prepModes;
    private JsonStructMenuItem item;
    private ArrayList<NamePiece> namePieces;

    public MenuItem(ArrayList<JsonStructPrepMode> prepMode, @NonNull JsonStructMenuItem item) {
        this.prepModes = prepMode;
        this.item = item;

        namePieces = new ArrayList<>();
        // Splits the upper-cased name on runs of characters other than letters (accented ones
        // included), digits and "_", with any surrounding spaces, e.g. "CHICKEN SOUP" gives
        // "CHICKEN" and "SOUP".
        String[] pieces = item.getName().toUpperCase().split(MENU_ITEM_SPLIT_REGEXP);
        // The next piece is searched for from where the previous one ended, so a repeated word
        // maps to its later occurrence: in "SOUP OF SOUP" the second SOUP gets start 8, end 12. A
        // name starting with a separator yields an empty first piece at 0 to 0.
        int position = -1;

        for (int i = 0; i < pieces.length; i++) {
            position = item.getName().toUpperCase().indexOf(pieces[i], Math.max(position, 0));
            position = Math.max(position, 0);
            namePieces.add(new NamePiece(pieces[i], position, position + pieces[i].length()));

            position += pieces[i].length();
        }
    }

    public JsonStructMenuItem getItem() {
        return item;
    }

    @NonNull
    public ArrayList<NamePiece> getNamePieces() {
        return namePieces;
    }

    public ArrayList<JsonStructPrepMode> getPrepMode() {
        return prepModes;
    }

    public void resetSearch() {
        for (NamePiece np : namePieces) {
            np.setSearched(0);
        }
    }

    public void setItem(JsonStructMenuItem item) {
        this.item = item;
    }

    public void setPrepMode(ArrayList<JsonStructPrepMode> prepModes) {
        this.prepModes = prepModes;
    }
}

package hu.belsarel.waiter.pojo;

/**
 * One word of a menu item name with its start and end offsets in the upper-cased name, its keypad
 * digit form, and a searched value that MenuItem.resetSearch sets back to 0.
 */
public class NamePiece {
    private String piece;
    private String t9Piece;
    private int startPosition;
    private int endPosition;
    private int searched;

    public NamePiece(String piece, int startPosition, int endPosition) {
        this.piece = piece;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.searched = 0;

        t9Piece = getT9Name(piece);
    }

    /**
     * Returns which digit code is the appropriate for the character
     *
     * @param ch character to translate to digit code
     * @return digit to which it corresponds
     */
    private String getT9Code(Character ch) {
        // Digits map to their own keys. Any character not listed, such as a space or
        // punctuation, yields an empty string.
        if (ch == '0' || ch == '1')
            return ch.toString();
        if (ch == 'A' || ch == 'Á' || ch == 'B' || ch == 'C' || ch == '2')
            return "2";
        if (ch == 'D' || ch == 'E' || ch == 'É' || ch == 'F' || ch == '3')
            return "3";
        if (ch == 'G' || ch == 'H' || ch == 'I' || ch == 'Í' || ch == '4')
            return "4";
        if (ch == 'J' || ch == 'K' || ch == 'L' || ch == '5')
            return "5";
        if (ch == 'M' || ch == 'N' || ch == 'O' || ch == 'Ó' || ch == 'Ö' || ch == 'Ő' || ch == '6')
            return "6";
        if (ch == 'P' || ch == 'Q' || ch == 'R' || ch == 'S' || ch == '7')
            return "7";
        if (ch == 'T' || ch == 'U' || ch == 'Ú' || ch == 'Ü' || ch == 'Ű' || ch == 'V' || ch == '8')
            return "8";
        if (ch == 'W' || ch == 'X' || ch == 'Y' || ch == 'Z' || ch == '9')
            return "9";
        return "";
    }

    /**
     * Returns the name translated into character-wise digit codes corresponding to the T9 key numbers
     *
     * @param name Name to translate to digit code
     * @return digit code equivalent to the name, with adding "2" instead of "A", "B", "C", etc.
     */
    private String getT9Name(String name) {
        StringBuilder t9Name = new StringBuilder();
        // Upper-casing first lets lower-case letters match the table, e.g. "kávé" gives "5283".
        // Unlisted characters are dropped, so the result can be shorter than the piece and its
        // offsets.
        String upperName = name.toUpperCase();

        for (int i = 0; i < upperName.length(); i++) {
            t9Name.append(getT9Code(upperName.charAt(i)));
        }
        return t9Name.toString();
    }

    public int getEndPosition() {
        return endPosition;
    }

    public String getPiece() {
        return piece;
    }

    public int getSearched() {
        return searched;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getT9Piece() {
        return t9Piece;
    }

    public void setSearched(int value) {
        this.searched = value;
    }
}

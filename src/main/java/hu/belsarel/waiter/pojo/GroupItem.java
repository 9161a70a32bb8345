/*
 * Models a table party: table id, display name, lane, party id, a list of ordered menu-item groups
 * and a stashed flag. Identity rests on table id and party id alone, used alike by equals,
 * hashCode and GroupComparator, which orders ids with digit runs compared by value. Instances pass
 * between Android components as Parcelables, with the consumption list carried as a Serializable
 * inside the parcel. Takeaway parties use one shared marker value for table id, party id and lane.
 */
package hu.belsarel.waiter.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupItem implements Parcelable {
    public static final Parcelable.Creator<GroupItem> CREATOR = new Parcelable.Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel in) {
            return new GroupItem(in);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };
    /**
     * isTakeaway checks only the table id; since equals ignores the table name, two takeaway
     * groups with different names are still equal.
     */
    public static final String TAKEAWAY_TABLE_ID = "Azonnali";
    public static final String TAKEAWAY_PARTY_ID = "Azonnali";
    public static final String TAKEAWAY_LANE = "Azonnali";
    private String tableId;
    private String tableName;
    private String lane;
    private String partyId;
    private ArrayList<OrderGroupItem> consumption;
    private boolean isStashedTableParty;

    public GroupItem() {
        isStashedTableParty = false;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    @SuppressWarnings("unchecked")
    private GroupItem(@NonNull Parcel in) {
        tableId = in.readString();
        tableName = in.readString();
        lane = in.readString();
        partyId = in.readString();
        consumption = (ArrayList<OrderGroupItem>) in.readSerializable();
        isStashedTableParty = in.readByte() != 0;
    }

    /**
     * name becomes the display table name, and the consumption list starts empty rather than null.
     */
    public static GroupItem CreateForTakeaway(String name) {
        GroupItem groupItem = new GroupItem();
        groupItem.setTableId(TAKEAWAY_TABLE_ID);
        groupItem.setTableName(name);
        groupItem.setLane(TAKEAWAY_LANE);
        groupItem.setPartyId(TAKEAWAY_PARTY_ID);
        groupItem.setConsumption(new ArrayList<>());
        groupItem.setStashedTableParty(false);
        return groupItem;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only when both table id and party id match; a null id on this object gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (tableId == null) return false;
        if (obj == null || !(obj instanceof GroupItem)) return false;
        if (!tableId.equals(((GroupItem) obj).getTableId())) return false;

        if (partyId == null || !partyId.equals(((GroupItem) obj).getPartyId())) return false;
        return true;
    }

    public ArrayList<OrderGroupItem> getConsumption() {
        return consumption;
    }

    public String getLane() {
        return lane;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Built from the same two ids equals compares, so equal groups share a hash; a null id adds 0.
     */
    @Override
    public int hashCode() {
        int result = tableId != null ? tableId.hashCode() : 0;
        result = 31 * result + (partyId != null ? partyId.hashCode() : 0);
        return result;
    }

    public boolean isStashedTableParty() {
        return isStashedTableParty;
    }

    public boolean isTakeaway() {
        return TAKEAWAY_TABLE_ID.equals(this.tableId);
    }

    public void setConsumption(ArrayList<OrderGroupItem> consumption) {
        this.consumption = consumption;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setStashedTableParty(boolean stashedTableParty) {
        isStashedTableParty = stashedTableParty;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The write order must match the Parcel constructor; the stashed flag goes out as a single
     * byte, 1 or 0.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(tableId);
        dest.writeString(tableName);
        dest.writeString(lane);
        dest.writeString(partyId);
        dest.writeSerializable(consumption);
        dest.writeByte((byte) (isStashedTableParty ? 1 : 0));
    }

    /**
     * Orders by table id, then by party id when table ids tie; a null id sorts after a non-null
     * one, and an exception during comparison counts as equal.
     */
    public static class GroupComparator implements Comparator<GroupItem> {
        private Collator collator;

        public GroupComparator() {
            collator = Collator.getInstance(Locale.getDefault());
        }

        @Override
        public int compare(@NonNull GroupItem groupItem, @NonNull GroupItem t1) {
            int compareResult;

            try {
                compareResult = compareStrings(groupItem.getTableId(), t1.getTableId(), collator);
                if (compareResult == 0) {
                    compareResult = compareStrings(groupItem.getPartyId(), t1.getPartyId(), collator);
                }
            } catch (Exception ex) {
                compareResult = 0;
            }

            return compareResult;
        }

        /**
         * Each id is split on "|" and then into runs of digits and non-digits, which are compared
         * pair by pair, so "T2" sorts before "T10": pieces T,2 and T,10 tie on T, then 2 is less
         * than 10.
         */
        private int compareStrings(String o1, String o2, Collator collator) {
            // if both the same
            if (o1 == null && o2 == null) return 0;
            if (o1 == null) return 1;
            if (o2 == null) return -1;
            if (o1.equals(o2)) return 0;

            String[] array1 = getGroupedStringArray(o1, "\\|");
            String[] array2 = getGroupedStringArray(o2, "\\|");

            int i = 0, compare, arrlen = array1.length;
            if (array2.length < array1.length) arrlen = array2.length;
            while (i < arrlen) {
                compare = compareStringsWithType(array1[i], array2[i], collator);
                if (compare != 0) {
                    return compare;
                }
                i++;
            }
            // When all shared pieces compare equal, the id with fewer pieces sorts first. With
            // equal piece counts the two compare equal.
            if (array1.length == array2.length) return 0;
            // arrlen equals array1's length only when array1 is the shorter, so "A|1" (pieces A,1)
            // against "A|1|B" returns -1.
            return array1.length == arrlen ? -1 : 1;
        }

        /**
         * Two numeric runs compare by value; a number sorts before text (number against text gives
         * -1, text against number gives 1); two text runs use the collator. A digit run too long
         * for int fails parseInt and is compared as text.
         */
        private int compareStringsWithType(String o1, String o2, Collator collator) {
            Integer i1 = null;
            Integer i2 = null;

            try {
                i1 = Integer.parseInt(o1);
                i2 = Integer.parseInt(o2);
            } catch (NumberFormatException e) {
                if (i1 == null)
                    try {
                        Integer.parseInt(o2);
                        return 1;
                    } catch (NumberFormatException e2) {
                        return collator.compare(o1, o2);
                    }
                return -1;
            }
            return i1 - i2;
        }

        /**
         * The pattern takes maximal runs of digits or of non-digits, so "A12b|3" gives A, 12, b,
         * 3; the "|" separators are dropped and an empty segment adds nothing.
         */
        private String[] getGroupedStringArray(String mixedStr, String split) {
            String[] array1 = mixedStr.split(split);
            Pattern pattern = Pattern.compile("(\\d+)|(\\D+)");
            ArrayList<String> matches = new ArrayList<>();
            for (String str : array1) {
                Matcher m = pattern.matcher(str);
                while (m.find()) {
                    matches.add(str.substring(m.start(), m.end()));
                }
            }
            return matches.toArray(new String[matches.size()]);
        }
    }
}

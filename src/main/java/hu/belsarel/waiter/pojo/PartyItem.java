/*
 * A party entry for the parties screen, holding a party code, its lane and whether the entry is
 * the "new table" placeholder rather than a real party. It is Parcelable: writeToParcel and the
 * private constructor must keep the same field order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package hu.belsarel.waiter.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 *
 * Party model item for the parties activity.
 *
 */
public class PartyItem implements Parcelable {

    private String              partyCode;
    private String              lane;
    private boolean             newTableItem;

    /**
     * The flags argument is ignored; this exists for CREATOR.
     */
    public PartyItem(Parcel in, int flags) {
        this(in);
    }

    public PartyItem(String partyCode, String lane){
        this.partyCode = partyCode;
        this.lane = lane;
        this.newTableItem = false;
    }

    /**
     * Placeholder form: the party code is set to an empty string, and only the lane and the flag
     * carry data.
     */
    public PartyItem(boolean newTableItem, String lane){
        this.partyCode = "";
        this.lane = lane;
        this.newTableItem = newTableItem;
    }

    @SuppressWarnings("all") // Remove lint warnings
    private PartyItem(@NonNull Parcel in) {
        // Reads in the order writeToParcel writes: code, lane, then the flag byte.
        partyCode = in.readString();
        lane = in.readString();
        // Any nonzero byte counts as true.
        newTableItem = in.readByte() != 0;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(partyCode);
        dest.writeString(lane);
        // The boolean is written as one byte, 1 or 0.
        dest.writeByte((byte) (newTableItem ? 1 : 0));
    }


    public static final Parcelable.Creator<PartyItem> CREATOR = new Parcelable.Creator<PartyItem>() {

        @Override
        public PartyItem createFromParcel(Parcel in) {
            return new PartyItem(in, 0);
        }

        @Override
        public PartyItem[] newArray(int size) {
            return new PartyItem[size];
        }
    };

    /**
     *
     * GET / SET methods
     *
     */

    public String getLane() {
        return lane;
    }

    public String getPartyCode() {
        return partyCode;
    }

    public boolean isNewTableItem() {
        return newTableItem;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setNewTableItem(boolean newTableItem) {
        this.newTableItem = newTableItem;
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }
}

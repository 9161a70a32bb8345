/*
 * Holds an error code and reason, an error flag, an execution time and two last-updated strings,
 * all read from JSON by JsonStructBase$$JsonObjectMapper. The object can also be written to an
 * Android Parcel and rebuilt from it through CREATOR.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructBase implements Parcelable {

    // fields
    @JsonField(name = "errorCode")
    protected Integer errorCode;

    @JsonField(name = "errorReason")
    protected String errorReason;

    @JsonField(name = "hasBelsarelError")
    protected Boolean hasBelsarelError;

    @JsonField(name = "et")
    protected Integer executionTime;

    @JsonField(name = "menuLastUpdated")
    protected String menuLastUpdated;

    @JsonField(name = "usersLastUpdated")
    protected String usersLastUpdated;

    // constructors
    public JsonStructBase(Parcel in, int flags) {
        this(in);
    }

    public JsonStructBase() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * without the other misreads every field after the change.
     */
    private JsonStructBase(Parcel in) {
        errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        errorReason = in.readString();
        hasBelsarelError = (Boolean) in.readValue(Boolean.class.getClassLoader());
        executionTime = (Integer) in.readValue(Integer.class.getClassLoader());
        menuLastUpdated = in.readString();
        usersLastUpdated = in.readString();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed numbers and the flag so that null survives the round
        // trip, which writeInt or writeByte could not carry.
        dest.writeValue(errorCode);
        dest.writeString(errorReason);
        dest.writeValue(hasBelsarelError);
        dest.writeValue(executionTime);
        dest.writeString(menuLastUpdated);
        dest.writeString(usersLastUpdated);
    }

    public static final Parcelable.Creator<JsonStructBase> CREATOR = new Parcelable.Creator<JsonStructBase>() {
        @Override
        public JsonStructBase createFromParcel(Parcel in) {
            return new JsonStructBase(in, 0);
        }

        @Override
        public JsonStructBase[] newArray(int size) {
            return new JsonStructBase[size];
        }
    };

    // getters
    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Integer getExecutionTime() {
        return executionTime;
    }

    public String getMenuLastUpdated() {
        return menuLastUpdated;
    }

    public String getUsersLastUpdated() {
        return usersLastUpdated;
    }

    public Boolean isHasBelsarelError() {
        return hasBelsarelError;
    }
}

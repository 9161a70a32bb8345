/*
 * Holds one menu item as the server sends it, with every value boxed so that a missing JSON key
 * stays null. The same object can be filled from JSON by its mapper, passed between Android
 * components as a Parcelable, or written with Java serialization. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel carries no field names.
 * The getters return the raw values, except isInstantDetail and isUnsold, which read null as
 * false.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

@JsonObject
public class JsonStructMenuItem implements Parcelable, Serializable {

    public static final int SIDEDISHPRICING_EXCLUDES                   = 0;
    public static final int SIDEDISHPRICING_INCLUDESANY                = 1;
    public static final int SIDEDISHPRICING_INCLUDESDEFAULT            = 2;

    /**
     * Each name here is the key that the mapper reads and writes for the field below, so renaming
     * one changes the JSON format.
     */
    @JsonField(name = "chsd")
    protected Boolean               canHaveSideDish;

    @JsonField(name = "cid")
    protected Integer               categoryId;

    @JsonField(name = "dso")
    protected Integer               defaultServingOrder;

    @JsonField(name = "dsd")
    protected Integer               defaultSideDishId;

    @JsonField(name = "d")
    protected String                description;

    @JsonField(name = "a")
    protected Boolean               isInstantDetail;

    @JsonField(name = "issd")
    protected Boolean               isSideDish;

    @JsonField(name = "sp")
    protected Boolean               isSmallPortionAvailable;

    @JsonField(name = "us")
    protected Boolean               isUnsold;

    @JsonField(name = "miId")
    protected Integer               menuItemId;

    @JsonField(name = "n")
    protected String                name;

    /**
     * Declared as ArrayList, which is Serializable, to match the writeSerializable call in
     * writeToParcel and the cast in the Parcel constructor. A parsed list can contain null
     * entries.
     */
    @JsonField(name = "pm")
    protected ArrayList<Integer>    preparationModeIds;

    @JsonField(name = "sdp")
    protected Integer               sideDishPricingMode;

    @JsonField(name = "spp")
    protected Integer               smallPortionPrice;

    @JsonField(name = "u")
    protected String                unit;

    @JsonField(name = "up")
    protected Integer               unitPrice;

    @JsonField(name = "um")
    protected String                upsellingMessage;

    
    
    /**
     * The mapper's parse uses this constructor and then assigns fields one by one; until then
     * every field is null.
     */
    public JsonStructMenuItem() {
    }

    
    public JsonStructMenuItem(Integer menuItemId) {
        super();
        this.menuItemId = menuItemId;
    }
    
    /**
     * Marks the item as unsold; every field other than the id and the name stays null.
     */
    public JsonStructMenuItem(Integer menuItemId, String menuItemName) {
        super();
        this.menuItemId = menuItemId;
        name = menuItemName;
        isUnsold = true;
    }

    /**
     * Reads in exactly the order of writeToParcel. Swapping two reads, for example description and
     * categoryId, would hand each value to the wrong slot and make the casts fail. readValue
     * restores boxed values, including null.
     */
    public JsonStructMenuItem(Parcel in) {
        canHaveSideDish             = (Boolean) in.readValue(Boolean.class.getClassLoader());
        categoryId                  = (Integer) in.readValue(Integer.class.getClassLoader());
        description                 = in.readString();
        defaultSideDishId           = (Integer) in.readValue(Integer.class.getClassLoader());
        isSideDish                  = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isInstantDetail             = (Boolean) in.readValue(Boolean.class.getClassLoader());
        menuItemId                  = (Integer) in.readValue(Integer.class.getClassLoader());
        name                        = in.readString();
        // The cast is unchecked. A null list written by writeSerializable comes back as null.
        preparationModeIds          = (ArrayList<Integer>) in.readSerializable();
        sideDishPricingMode         = (Integer) in.readValue(Integer.class.getClassLoader());
        isSmallPortionAvailable     = (Boolean) in.readValue(Boolean.class.getClassLoader());
        smallPortionPrice           = (Integer) in.readValue(Integer.class.getClassLoader());
        unit                        = in.readString();
        unitPrice                   = (Integer) in.readValue(Integer.class.getClassLoader());
        defaultServingOrder         = (Integer) in.readValue(Integer.class.getClassLoader());
        upsellingMessage            = in.readString();
        isUnsold                    = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    
    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getDefaultServingOrder() {
        return defaultServingOrder;
    }

    public Integer getDefaultSideDishId () {
        return defaultSideDishId;
    }

    public String getDescription() {
        return description;
    }

    public Integer getMenuItemId() {
        return menuItemId;
    }

    public String getName() {
        return name;
    }
    
    public ArrayList<Integer> getPreparationModeIds() {
        return preparationModeIds;
    }
    
    public Integer getSideDishPricingMode() {
        return sideDishPricingMode;
    }
    
    public Integer getSmallPortionPrice() {
        return smallPortionPrice;
    }
    
    public String getUnit() {
        return unit;
    }
    
    public Integer getUnitPrice() {
        return unitPrice;
    }
    
    public String getUpsellingMessage() {
        return upsellingMessage;
    }
    
    public Boolean isCanHaveSideDish() {
        return canHaveSideDish;
    }
    
    /**
     * A missing value counts as false, so callers get a primitive. By contrast, isCanHaveSideDish,
     * isSideDish and isSmallPortion return null when the key was absent.
     */
    public boolean isInstantDetail() {
        return isInstantDetail == null ? false : isInstantDetail;
    }
    
    public Boolean isSideDish() {
        return isSideDish;
    }
    
    public Boolean isSmallPortion() {
        return isSmallPortionAvailable;
    }
    
    /**
     * As with isInstantDetail, a null value reads as false; the two-argument constructor sets it
     * to true.
     */
    public boolean isUnsold() {
        return isUnsold == null ? false : isUnsold;
    }

    @Override
    public int describeContents() {
        // None of the written values is a file descriptor, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor. writeValue accepts null Integer and
        // Boolean values, and writeString accepts null strings.
        dest.writeValue(canHaveSideDish);
        dest.writeValue(categoryId);
        dest.writeString(description);
        dest.writeValue(defaultSideDishId);
        dest.writeValue(isSideDish);
        dest.writeValue(isInstantDetail);
        dest.writeValue(menuItemId);
        dest.writeString(name);
        dest.writeSerializable(preparationModeIds);
        dest.writeValue(sideDishPricingMode);
        dest.writeValue(isSmallPortionAvailable);
        dest.writeValue(smallPortionPrice);
        dest.writeString(unit);
        dest.writeValue(unitPrice);
        dest.writeValue(defaultServingOrder);
        dest.writeString(upsellingMessage);
        dest.writeValue(isUnsold);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<JsonStructMenuItem> CREATOR = new Parcelable.Creator<JsonStructMenuItem>() {
        @Override
        public JsonStructMenuItem createFromParcel(Parcel in) {
            return new JsonStructMenuItem(in);
        }

        @Override
        public JsonStructMenuItem[] newArray(int size) {
            return new JsonStructMenuItem[size];
        }
    };

}

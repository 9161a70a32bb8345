/*
 * Holds one ordered menu line as a request payload whose short field names double as JSON keys,
 * with descriptive getters and setters mapped onto those keys;
 * JsonStructOrderToMake.fromOrderItemList fills one instance for each order item it keeps.
 */
package hu.belsarel.waiter.net.jsonstruct.request;

public class JsonStructOrderItem {

    public static final int SERVINGGROUP_UNSPECIFIED = 0;

    // fields (names are the JSON keys)
    private String comment;
    /**
     * All fields are boxed and stay null until set, so an unset value is distinct from zero or
     * false; fromOrderItemList never calls setPrinter, so p is left null on every item it builds.
     */
    private Integer miId;
    private Integer p;
    private Integer pm;
    private Integer q;
    private Boolean s;
    private Integer sd;
    private Integer sg;

    // getters
    public String getComment() {
        return comment;
    }

    public Integer getMenuItemId() {
        return miId;
    }

    public Integer getPreparationMode() {
        return pm;
    }

    public Integer getPrinter() {
        return p;
    }

    public Integer getQuantity() {
        return q;
    }

    public Integer getServingGroup() {
        return sg;
    }

    public Integer getSideDish() {
        return sd;
    }

    public Boolean getSmallPortion() {
        return s;
    }

    // setters
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMenuItemId(Integer miId) {
        this.miId = miId;
    }

    public void setPreparationMode(Integer preparationMode) {
        this.pm = preparationMode;
    }

    public void setPrinter(Integer printer) {
        this.p = printer;
    }

    public void setQuantity(Integer quantity) {
        this.q = quantity;
    }

    public void setServingGroup(Integer servingGroup) {
        this.sg = servingGroup;
    }

    public void setSideDish(Integer sideDish) {
        this.sd = sideDish;
    }

    public void setSmallPortion(Boolean smallPortion) {
        this.s = smallPortion;
    }
}

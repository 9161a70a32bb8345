/*
 * Keeps one category from the JSON response together with its id, parent id, name and level,
 * copied once when the object is built.
 */
package hu.belsarel.waiter.pojo;

import androidx.annotation.NonNull;

import hu.belsarel.waiter.net.jsonstruct.response.JsonStructCategory;

public class CategoryItem {
    private Integer cid;
    private Integer level;
    private JsonStructCategory item;
    private String name;
    private Integer pid;

    public CategoryItem(@NonNull JsonStructCategory jsonStructCategory) {
        item = jsonStructCategory;

        pid = jsonStructCategory.getParentId();
        cid = jsonStructCategory.getId();
        name = jsonStructCategory.getName();
        level = jsonStructCategory.getLevel();
    }

    @NonNull
    public Integer getCid() {
        return cid;
    }

    public JsonStructCategory getItem() {
        return item;
    }

    @NonNull
    public Integer getLevel() {
        return level;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Integer getPid() {
        return pid;
    }

    /**
     * Replaces only the held JSON object; cid, pid, name and level keep the values copied from the
     * first one.
     */
    public void setItem(JsonStructCategory category) {
        item = category;
    }
}

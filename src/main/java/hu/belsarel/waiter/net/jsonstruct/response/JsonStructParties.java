/*
 * Response holding a list of table items together with the fields inherited from JsonStructBase.
 * Its mapper fills the list from the "items" array and sends every other key to the base mapper.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

@JsonObject
public class JsonStructParties extends JsonStructBase {

        @JsonField(name = "items")
        protected ArrayList<JsonStructTableItem> items;

        /**
         * @return the items
         */
        public ArrayList<JsonStructTableItem> getItems() {
                return items;
        }

}

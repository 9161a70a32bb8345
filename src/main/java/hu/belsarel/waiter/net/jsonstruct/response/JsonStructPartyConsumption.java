/*
 * Holds what a party has consumed, together with the party code and the table code. Its mapper
 * fills it from JSON. Any member can be null: a missing key or a JSON null leaves it null, and so
 * does a non-array value for consumedItems. The getters return the stored list itself, so changes
 * made through it alter this object.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * This is a union of consumedItems, partyCode and tableCode.
 *
 */

@JsonObject
public class JsonStructPartyConsumption {
        
        @JsonField(name = "consumedItems")
        protected ArrayList<JsonStructConsumedItem> consumedItems;

        @JsonField(name = "partyCode")
        protected String partyCode;
        
        @JsonField(name = "tableCode")
        protected String tableCode;

        /**
         * @return the consumedItems
         */
        public ArrayList<JsonStructConsumedItem> getConsumedItems() {
                return consumedItems;
        }

        /**
         * @return the partyCode
         */
        public String getPartyCode() {
                return partyCode;
        }

        /**
         * @return the tableCode
         */
        public String getTableCode() {
                return tableCode;
        }


        
}

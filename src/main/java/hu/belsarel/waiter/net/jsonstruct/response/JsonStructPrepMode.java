/*
 * Value object for one preparation mode: a display name and a numeric id, both of which can be
 * null. The mapper in this package fills them from the keys "n" and "pmid"; the class has no
 * setters.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructPrepMode {

        @JsonField(name = "n")
        protected String name;
        
        @JsonField(name = "pmid")
        protected Integer prepModeId;

        
        /**
         * @return the name
         */
        public String getName() {
                return name;
        }

        /**
         * @return the prepModeId
         */
        public Integer getPrepModeId() {
                return prepModeId;
        }
        
        
}

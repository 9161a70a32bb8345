/*
 * Converts a JsonStructMenu to and from JSON for LoganSquare. parse reads one object token by
 * token and gives each field name to parseField. parseField builds the category, menu item and
 * prep mode lists by delegating each array element to that element type's mapper, and reads "mid"
 * and "vid" as integers. Every other name goes to the JsonStructBase mapper. serialize writes the
 * same names in a fixed order, skips null fields and null list entries, and then appends the base
 * fields into the same object.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonStructMenu$$JsonObjectMapper extends JsonMapper<JsonStructMenu> {
    /**
     * All mappers are fetched once at class load and reused for every call; the base one covers
     * fields inherited from JsonStructBase.
     */
    private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);
    private static final JsonMapper<JsonStructPrepMode> hu_belsarel_waiter_net_jsonstruct_response_JsonStructPrepMode__JSONOBJECTMAPPER = LoganSquare.mapperFor(JsonStructPrepMode.class);
    private static final JsonMapper<JsonStructMenuItem> hu_belsarel_waiter_net_jsonstruct_response_JsonStructMenuItem__JSONOBJECTMAPPER = LoganSquare.mapperFor(JsonStructMenuItem.class);
    private static final JsonMapper<JsonStructCategory> hu_belsarel_waiter_net_jsonstruct_response_JsonStructCategory__JSONOBJECTMAPPER = LoganSquare.mapperFor(JsonStructCategory.class);

    @Override
    public JsonStructMenu parse(JsonParser jsonParser) throws IOException {
        JsonStructMenu instance = new JsonStructMenu();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything but an object, such as a JSON null or an array, is skipped whole and yields
        // null rather than an empty menu.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value, so parseField sees the value token.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value parseField left unread, for example an object under an
            // unrecognised name, so the loop next lands on a field name or the closing brace.
            // After a parsed array the parser sits on END_ARRAY, where this does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(JsonStructMenu instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("categories".equals(fieldName)) {
            // A list is built only when the value is an array; a JSON null or any scalar sets
            // categories to null, not to an empty list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<JsonStructCategory> collection1 = new ArrayList<JsonStructCategory>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    JsonStructCategory item1;

                    // The category mapper consumes the whole element and leaves the parser on its
                    // end token; a JSON null element makes it return null, which is stored as a
                    // null entry.
                    item1 = hu_belsarel_waiter_net_jsonstruct_response_JsonStructCategory__JSONOBJECTMAPPER.parse(jsonParser);

                    collection1.add(item1);
                }
                instance.categories = collection1;
            } else {
                instance.categories = null;
            }
        } else if ("mid".equals(fieldName)) {
            // JSON null keeps menuId null; otherwise Jackson converts the token, so 7 or "7" give
            // 7 and a value it cannot convert gives 0.
            instance.menuId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsInt() : null;
        } else if ("menuItems".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<JsonStructMenuItem> collection1 = new ArrayList<JsonStructMenuItem>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    JsonStructMenuItem item1;

                    item1 = hu_belsarel_waiter_net_jsonstruct_response_JsonStructMenuItem__JSONOBJECTMAPPER.parse(jsonParser);

                    collection1.add(item1);
                }
                instance.menuItems = collection1;
            } else {
                instance.menuItems = null;
            }
        } else if ("prepModes".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<JsonStructPrepMode> collection1 = new ArrayList<JsonStructPrepMode>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    JsonStructPrepMode item1;

                    item1 = hu_belsarel_waiter_net_jsonstruct_response_JsonStructPrepMode__JSONOBJECTMAPPER.parse(jsonParser);

                    collection1.add(item1);
                }
                instance.prepModes = collection1;
            } else {
                instance.prepModes = null;
            }
        } else if ("vid".equals(fieldName)) {
            // Same conversion as "mid": null stays null, and other tokens become an int that is
            // boxed.
            instance.venueId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsInt() : null;
        } else {
            // Names not matched above go to the base mapper; how unknown names are handled is up
            // to it.
            parentObjectMapper.parseField(instance, fieldName, jsonParser);
        }
    }

    @Override
    public void serialize(JsonStructMenu object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // Braces are written only on request, so a subclass mapper can place these fields inside
        // its own object.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        List<JsonStructCategory> lcategories = object.getCategories();
        if (lcategories != null) {
            jsonGenerator.writeFieldName("categories");
            jsonGenerator.writeStartArray();
            for (JsonStructCategory element : lcategories) {
                // Null entries are dropped and the rest are written as separate objects, so [c1,
                // null, c2] comes out as two categories.
                if (element != null) {
                    hu_belsarel_waiter_net_jsonstruct_response_JsonStructCategory__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }

        // A null id is left out entirely rather than written as JSON null; reparsing leaves it
        // null either way.
        if (object.getMenuId() != null) {
            jsonGenerator.writeNumberField("mid", object.getMenuId());
        }
        List<JsonStructMenuItem> lmenuItems = object.getMenuItems();
        if (lmenuItems != null) {
            jsonGenerator.writeFieldName("menuItems");
            jsonGenerator.writeStartArray();
            for (JsonStructMenuItem element : lmenuItems) {
                if (element != null) {
                    hu_belsarel_waiter_net_jsonstruct_response_JsonStructMenuItem__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }

        List<JsonStructPrepMode> lprepModes = object.getPrepModes();
        if (lprepModes != null) {
            jsonGenerator.writeFieldName("prepModes");
            jsonGenerator.writeStartArray();
            for (JsonStructPrepMode element : lprepModes) {
                if (element != null) {
                    hu_belsarel_waiter_net_jsonstruct_response_JsonStructPrepMode__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }

        if (object.venueId != null) {
            jsonGenerator.writeNumberField("vid", object.venueId);
        }

        // Base fields come last and without braces, which keeps them in this same object.
        parentObjectMapper.serialize(object, jsonGenerator, false);

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}

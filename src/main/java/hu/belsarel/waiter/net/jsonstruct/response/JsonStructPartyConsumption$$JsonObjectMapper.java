/*
 * Converts a party consumption between JSON and its three members: consumedItems, partyCode and
 * tableCode. parse walks the object field by field and passes each value to parseField. The
 * consumed item mapper parses each consumedItems element from that element's own token. serialize
 * writes only non-null members and passes over null list entries. There is no parent mapper here,
 * so keys other than these three set nothing.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;

public final class JsonStructPartyConsumption$$JsonObjectMapper extends JsonMapper<JsonStructPartyConsumption> {
  private static final JsonMapper<JsonStructConsumedItem> consumedItemMapper = LoganSquare.mapperFor(JsonStructConsumedItem.class);

  @Override
  public JsonStructPartyConsumption parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    JsonStructPartyConsumption instance = new JsonStructPartyConsumption();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any other non-object value gives null instead of an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // An unknown key holding an object or an array is stepped over whole here.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructPartyConsumption instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    if ("consumedItems".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<JsonStructConsumedItem> collection = new ArrayList<JsonStructConsumedItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          JsonStructConsumedItem item;
          // A non-object element, for example null, comes back as null and is still stored, so
          // list positions match the JSON.
          item = consumedItemMapper.parse(jsonParser);
          collection.add(item);
        }
        instance.consumedItems = collection;
      } else {
        // A non-array value, JSON null included, sets the list to null, not to an empty list.
        instance.consumedItems = null;
      }
    } else if ("partyCode".equals(fieldName)) {
      // A JSON null gives null, and a number such as 12 comes back as the string "12".
      instance.partyCode = jsonParser.getValueAsString(null);
    } else if ("tableCode".equals(fieldName)) {
      instance.tableCode = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(JsonStructPartyConsumption object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    java.util.List<JsonStructConsumedItem> consumedItems = object.getConsumedItems();
    if (consumedItems != null) {
      jsonGenerator.writeFieldName("consumedItems");
      jsonGenerator.writeStartArray();
      for (JsonStructConsumedItem item : consumedItems) {
        if (item != null) {
          // true gives each consumed item its own braces inside the array; null entries were
          // passed over above.
          consumedItemMapper.serialize(item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getPartyCode() != null) {
      jsonGenerator.writeStringField("partyCode", object.getPartyCode());
    }
    if (object.getTableCode() != null) {
      jsonGenerator.writeStringField("tableCode", object.getTableCode());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

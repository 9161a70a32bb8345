/*
 * Reads and writes a parties response: an "items" array of table items plus the fields
 * JsonStructBase declares. parseField handles "items" itself and passes every other key to the
 * base mapper, so base fields can appear anywhere in the object. serialize writes items first and
 * then the base fields, all inside the same braces.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;

public final class JsonStructParties$$JsonObjectMapper extends JsonMapper<JsonStructParties> {
  /**
   * Both mappers are looked up once, when the class loads, and every call shares them.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);
  private static final JsonMapper<JsonStructTableItem> tableItemMapper = LoganSquare.mapperFor(JsonStructTableItem.class);

  @Override
  public JsonStructParties parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    JsonStructParties instance = new JsonStructParties();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value yields null, after skipChildren has stepped over it if it is an array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps past any nested value that no mapper consumed.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructParties instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    if ("items".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<JsonStructTableItem> collection = new ArrayList<JsonStructTableItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          JsonStructTableItem item;
          // Each element is parsed starting from its own token. A non-object element such as null
          // makes parse return null, and that null is still added, so list positions match the
          // JSON array.
          item = tableItemMapper.parse(jsonParser);
          collection.add(item);
        }
        instance.items = collection;
      } else {
        // A non-array value, JSON null included, leaves items null rather than empty.
        instance.items = null;
      }
    } else {
      // Every key other than "items" goes to the base mapper, which sets the inherited fields.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(JsonStructParties object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    java.util.List<JsonStructTableItem> items = object.getItems();
    if (items != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();
      for (JsonStructTableItem item : items) {
        if (item != null) {
          // Null elements are passed over, so a list holding one item and one null writes a single
          // object. true gives each item its own braces inside the array.
          tableItemMapper.serialize(item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // false makes the base fields join this object instead of opening a nested one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

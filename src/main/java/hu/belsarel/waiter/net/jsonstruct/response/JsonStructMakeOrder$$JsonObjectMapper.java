/*
 * Maps a JsonStructMakeOrder to and from JSON for LoganSquare, with all field handling passed to
 * the JsonStructBase mapper, because this type declares no fields. parse loops over the object's
 * fields and returns null for non-object input. serialize writes the base fields, adding braces
 * only when the caller asks for them.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructMakeOrder$$JsonObjectMapper extends JsonMapper<JsonStructMakeOrder> {
  /**
   * Fetched once at class load and shared by all calls; it owns every field this response carries.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);

  @Override
  public JsonStructMakeOrder parse(JsonParser jsonParser) throws IOException {
    JsonStructMakeOrder instance = new JsonStructMakeOrder();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Advances from the field name to its value, so parseField starts on the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Discards any unread object or array value so the loop stays aligned on field names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructMakeOrder instance, String fieldName, JsonParser jsonParser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);

  }

  @Override
  public void serialize(JsonStructMakeOrder object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
      throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

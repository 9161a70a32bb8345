/*
 * Reads and writes a JsonStructLogout as JSON through LoganSquare, though the type has no fields
 * of its own. Every field name is handed to the JsonStructBase mapper. Serialization writes only
 * the base fields, inside braces that are optional. Parsing walks one object token by token and
 * returns null when the input is not an object.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructLogout$$JsonObjectMapper extends JsonMapper<JsonStructLogout> {
  /**
   * Looked up once when the class loads and reused by every call, since it handles all fields of
   * this response.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);

  @Override
  public JsonStructLogout parse(JsonParser jsonParser) throws IOException {
    JsonStructLogout instance = new JsonStructLogout();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Input that is not an object, such as a JSON null or an array, is skipped whole and gives
      // null instead of an empty instance.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value the base mapper left unread, so the next loop step lands on a field
      // name or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructLogout instance, String fieldName, JsonParser jsonParser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);

  }

  @Override
  public void serialize(JsonStructLogout object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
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

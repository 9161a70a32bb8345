/*
 * Maps a preparation mode between the JSON keys "n" and "pmid" and the fields name and prepModeId.
 * parse checks that the value is an object, then gives each field's value to parseField; a nested
 * value under any other key is skipped whole. serialize leaves out null members, so with both null
 * and writeStartAndEnd true it writes {}.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonToken;

public final class JsonStructPrepMode$$JsonObjectMapper extends JsonMapper<JsonStructPrepMode> {
  @Override
  public JsonStructPrepMode parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    JsonStructPrepMode instance = new JsonStructPrepMode();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructPrepMode instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    if ("n".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pmid".equals(fieldName)) {
      // A JSON null leaves the id null. A numeric string such as "7" gives 7 through
      // getValueAsInt, and a non-numeric string gives 0.
      instance.prepModeId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(JsonStructPrepMode object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("n", object.getName());
    }
    if (object.getPrepModeId() != null) {
      jsonGenerator.writeNumberField("pmid", object.getPrepModeId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

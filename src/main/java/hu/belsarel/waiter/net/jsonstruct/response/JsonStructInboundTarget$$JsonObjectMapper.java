/*
 * Reads and writes JsonStructInboundTarget as a JSON object with the string members code, name and
 * order. parse steps onto the object, then calls parseField once per member; parseField stores the
 * known keys and ignores all others. serialize writes only the non-null fields.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructInboundTarget$$JsonObjectMapper extends JsonMapper<JsonStructInboundTarget> {

  @Override
  public JsonStructInboundTarget parse(JsonParser jsonParser) throws IOException {
    JsonStructInboundTarget instance = new JsonStructInboundTarget();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including JSON null, returns null; skipChildren steps over an array so the
    // caller's parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an unknown key holding an object or array, this skips to the value's end token, so the
      // next loop token is the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructInboundTarget instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null, objects and arrays, and gives text for
      // numbers and booleans, e.g. 7 becomes "7".
      instance.code = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("order".equals(fieldName)) {
      instance.order = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(JsonStructInboundTarget object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getCode() != null) {
      jsonGenerator.writeStringField("code", object.getCode());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getOrder() != null) {
      jsonGenerator.writeStringField("order", object.getOrder());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

/*
 * Maps JsonStructCategory to and from the keys cid, ic, cl, cn and pid with Jackson's streaming
 * parser and generator. parse loops over one object's entries and delegates each to parseField,
 * and serialize emits only the fields whose getter returns non-null.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructCategory$$JsonObjectMapper extends JsonMapper<JsonStructCategory> {

  @Override
  public JsonStructCategory parse(JsonParser jsonParser) throws IOException {
    JsonStructCategory instance = new JsonStructCategory();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object start returns null after skipChildren skips its whole value,
    // leaving the parser past that value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Runs after every field, so a nested object or array under any key, known or not, is
      // consumed before the next key is read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructCategory instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys not matched here are ignored and leave their field null; an explicit null gives null
    // rather than 0 for the integer fields.
    if ("cid".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("ic".equals(fieldName)) {
      instance.imageCode = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("cl".equals(fieldName)) {
      instance.level = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("cn".equals(fieldName)) {
      // getValueAsString(null) returns null for JSON null and for objects or arrays, and returns
      // the text of other scalars, so the number 5 is stored as "5".
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pid".equals(fieldName)) {
      instance.parentId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(JsonStructCategory object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getId() != null) {
      jsonGenerator.writeNumberField("cid", object.getId());
    }
    if (object.getImageCode() != null) {
      jsonGenerator.writeNumberField("ic", object.getImageCode());
    }
    if (object.getLevel() != null) {
      jsonGenerator.writeNumberField("cl", object.getLevel());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("cn", object.getName());
    }
    if (object.getParentId() != null) {
      jsonGenerator.writeNumberField("pid", object.getParentId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

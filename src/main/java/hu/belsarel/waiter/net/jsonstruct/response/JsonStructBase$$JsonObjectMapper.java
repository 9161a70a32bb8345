/*
 * Reads and writes JsonStructBase with Jackson's streaming API for LoganSquare. parse walks one
 * JSON object and hands each key to parseField, which assigns the matching protected field.
 * serialize writes back only the non-null fields under the same short keys.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructBase$$JsonObjectMapper extends JsonMapper<JsonStructBase> {

  @Override
  public JsonStructBase parse(JsonParser jsonParser) throws IOException {
    JsonStructBase instance = new JsonStructBase();
    // A parser that has not read anything yet has no current token, so it is advanced once;
    // anything other than an object start, such as an array or a bare value, is then skipped whole
    // and yields null.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves onto its value and lets parseField take it; skipChildren then
    // passes over any object or array that value opened, so a structured value under an unknown
    // key does not derail the loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructBase instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("errorCode".equals(fieldName)) {
      // An explicit JSON null leaves the boxed field null instead of 0; any other token goes
      // through getValueAsInt coercion, so the string "12" becomes 12 and a non-numeric string
      // becomes 0.
      instance.errorCode = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("errorReason".equals(fieldName)) {
      instance.errorReason = jsonParser.getValueAsString(null);
    } else if ("et".equals(fieldName)) {
      instance.executionTime = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("hasBelsarelError".equals(fieldName)) {
      instance.hasBelsarelError = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("menuLastUpdated".equals(fieldName)) {
      instance.menuLastUpdated = jsonParser.getValueAsString(null);
    } else if ("usersLastUpdated".equals(fieldName)) {
      instance.usersLastUpdated = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(JsonStructBase object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are written, for a caller that has already
    // opened the enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getErrorCode() != null) {
      jsonGenerator.writeNumberField("errorCode", object.getErrorCode());
    }
    if (object.getErrorReason() != null) {
      jsonGenerator.writeStringField("errorReason", object.getErrorReason());
    }
    if (object.getExecutionTime() != null) {
      jsonGenerator.writeNumberField("et", object.getExecutionTime());
    }
    if (object.hasBelsarelError != null) {
      jsonGenerator.writeBooleanField("hasBelsarelError", object.hasBelsarelError);
    }
    if (object.getMenuLastUpdated() != null) {
      jsonGenerator.writeStringField("menuLastUpdated", object.getMenuLastUpdated());
    }
    if (object.getUsersLastUpdated() != null) {
      jsonGenerator.writeStringField("usersLastUpdated", object.getUsersLastUpdated());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UpdateJsonStruct$$JsonObjectMapper extends JsonMapper<UpdateJsonStruct> {
  @Override
  public UpdateJsonStruct parse(JsonParser jsonParser) throws IOException {
    UpdateJsonStruct instance = new UpdateJsonStruct();
    // A fresh parser has no current token, so it is advanced once.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value returns null after being skipped.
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
  public void parseField(UpdateJsonStruct instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    } else if ("uv".equals(fieldName)) {
      // JSON null or text that cannot be read as a number gives 0, the same as a missing key.
      instance.uv = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(UpdateJsonStruct object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    // Written even when 0, because a primitive has no null to skip.
    jsonGenerator.writeNumberField("uv", object.getUv());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

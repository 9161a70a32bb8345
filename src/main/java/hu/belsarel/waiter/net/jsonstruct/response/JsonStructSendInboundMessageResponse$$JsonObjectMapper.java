package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructSendInboundMessageResponse$$JsonObjectMapper extends JsonMapper<JsonStructSendInboundMessageResponse> {
  /**
   * Every field is handed to the base mapper, because this type declares none of its own.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);
  @Override
  public JsonStructSendInboundMessageResponse parse(JsonParser jsonParser) throws IOException {
    JsonStructSendInboundMessageResponse instance = new JsonStructSendInboundMessageResponse();
    // A fresh parser has no current token yet, so it is advanced once to reach the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, including JSON null, is skipped and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an object or array value the field handler left unread, so the loop resumes at the
      // next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructSendInboundMessageResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override
  public void serialize(JsonStructSendInboundMessageResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Passing false makes the base fields go into this same object rather than a nested one.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

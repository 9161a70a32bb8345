package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonStructStandardInboundMessages$$JsonObjectMapper extends JsonMapper<JsonStructStandardInboundMessages> {
  /**
   * Keys not handled here fall through to this mapper.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);
  private static final JsonMapper<JsonStructStandardInboundMessage> hu_belsarel_waiter_net_jsonstruct_response_JsonStructStandardInboundMessage__JSONOBJECTMAPPER = LoganSquare.mapperFor(JsonStructStandardInboundMessage.class);
  @Override
  public JsonStructStandardInboundMessages parse(JsonParser jsonParser) throws IOException {
    JsonStructStandardInboundMessages instance = new JsonStructStandardInboundMessages();
    // Advances once to reach the opening brace when the parser has no current token yet.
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
      // After an array the parser already sits on END_ARRAY, which this call does not move past.
      // Only unread objects or arrays are skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructStandardInboundMessages instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("standardInboundMessages".equals(fieldName)) {
      // Any non-array value, JSON null included, sets the list to null instead of an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<JsonStructStandardInboundMessage> collection1 = new ArrayList<JsonStructStandardInboundMessage>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A null element in the array adds a null entry, because the element mapper returns null
          // for non-objects.
          collection1.add(hu_belsarel_waiter_net_jsonstruct_response_JsonStructStandardInboundMessage__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.standardInboundMessages = collection1;

      } else {
        instance.standardInboundMessages = null;
      }
    } else {
      // Any other key is offered to the base mapper, which may ignore it.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(JsonStructStandardInboundMessages object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<JsonStructStandardInboundMessage> lslocalstandardInboundMessages = object.getStandardInboundMessages();
if (lslocalstandardInboundMessages != null) {
      jsonGenerator.writeFieldName("standardInboundMessages");
      jsonGenerator.writeStartArray();
      for (JsonStructStandardInboundMessage _item : lslocalstandardInboundMessages) {
        // Null entries are dropped, so a list read with nulls does not round-trip unchanged.
        if (_item != null) {
          hu_belsarel_waiter_net_jsonstruct_response_JsonStructStandardInboundMessage__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // The base fields are written after the list, inside the same object.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

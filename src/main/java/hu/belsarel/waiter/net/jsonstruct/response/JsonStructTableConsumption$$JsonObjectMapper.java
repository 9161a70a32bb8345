package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonStructTableConsumption$$JsonObjectMapper extends JsonMapper<JsonStructTableConsumption> {
  /**
   * Receives every key other than partyConsumptions and tableCode.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);
  private static final JsonMapper<JsonStructPartyConsumption> hu_belsarel_waiter_net_jsonstruct_response_JsonStructPartyConsumption__JSONOBJECTMAPPER = LoganSquare.mapperFor(JsonStructPartyConsumption.class);
  @Override
  public JsonStructTableConsumption parse(JsonParser jsonParser) throws IOException {
    JsonStructTableConsumption instance = new JsonStructTableConsumption();
    // A fresh parser has no current token, so it is advanced once.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, JSON null included, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Only moves past unread objects or arrays. A closing token left by the list loop stays put.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructTableConsumption instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("partyConsumptions".equals(fieldName)) {
      // A non-array value sets the list to null rather than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<JsonStructPartyConsumption> collection1 = new ArrayList<JsonStructPartyConsumption>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element becomes a null entry, since the element mapper returns null for
          // it.
          collection1.add(hu_belsarel_waiter_net_jsonstruct_response_JsonStructPartyConsumption__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.partyConsumptions = collection1;

      } else {
        instance.partyConsumptions = null;
      }
    } else if ("tableCode".equals(fieldName)) {
      // JSON null leaves the code null, and a number is stored as its text.
      instance.tableCode = jsonParser.getValueAsString(null);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(JsonStructTableConsumption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<JsonStructPartyConsumption> lslocalpartyConsumptions = object.getPartyConsumptions();
if (lslocalpartyConsumptions != null) {
      jsonGenerator.writeFieldName("partyConsumptions");
      jsonGenerator.writeStartArray();
      for (JsonStructPartyConsumption _item : lslocalpartyConsumptions) {
        // Null entries are skipped on output, so they vanish on a round trip.
        if (_item != null) {
          hu_belsarel_waiter_net_jsonstruct_response_JsonStructPartyConsumption__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getTableCode() != null) {
      jsonGenerator.writeStringField("tableCode", object.getTableCode());
    }

    // The base fields follow this type's own fields in the same object.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

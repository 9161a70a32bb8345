/*
 * Maps a JSON object holding an inboundTargets array onto JsonStructInboundTargets. It reuses the
 * item mapper for each array element and the JsonStructBase mapper for every other key and for the
 * base-class fields on output. parse drives the member loop and parseField handles one key.
 * serialize writes the array, then the base fields inside the same object.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonStructInboundTargets$$JsonObjectMapper extends JsonMapper<JsonStructInboundTargets> {
  /**
   * Static mapper for the superclass; parseField and serialize both defer to it, so base-class
   * members are handled without being listed here.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);
  private static final JsonMapper<JsonStructInboundTarget> HU_BELSAREL_WAITER_NET_JSONSTRUCT_RESPONSE_JSONSTRUCTINBOUNDTARGET__JSONOBJECTMAPPER = LoganSquare.mapperFor(JsonStructInboundTarget.class);

  @Override
  public JsonStructInboundTargets parse(JsonParser jsonParser) throws IOException {
    JsonStructInboundTargets instance = new JsonStructInboundTargets();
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
  public void parseField(JsonStructInboundTargets instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("inboundTargets".equals(fieldName)) {
      // Only an array fills the list; JSON null or any other value sets the field to null, so null
      // and [] differ: [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<JsonStructInboundTarget> collection1 = new ArrayList<JsonStructInboundTarget>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          JsonStructInboundTarget item1;
          // The item mapper returns null for a non-object element, so [{...}, null, 5] gives a
          // three-entry list whose last two entries are null.
          item1 = HU_BELSAREL_WAITER_NET_JSONSTRUCT_RESPONSE_JSONSTRUCTINBOUNDTARGET__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.inboundTargets = collection1;
      }
      else {
        instance.inboundTargets = null;
      }
    }
    else {
      // Every other key, including the base-class keys, is passed to the base mapper with the
      // parser still on its value.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(JsonStructInboundTargets object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<JsonStructInboundTarget> lslocalInboundTargets = object.getInboundTargets();
    if (lslocalInboundTargets != null) {
      jsonGenerator.writeFieldName("inboundTargets");
      jsonGenerator.writeStartArray();
      for (JsonStructInboundTarget lslocalInboundTargetsElement : lslocalInboundTargets) {
        // Null entries are dropped on output, so the three-entry list above is written as a
        // one-element array.
        if (lslocalInboundTargetsElement != null) {
          HU_BELSAREL_WAITER_NET_JSONSTRUCT_RESPONSE_JSONSTRUCTINBOUNDTARGET__JSONOBJECTMAPPER.serialize(lslocalInboundTargetsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Passing false keeps the base fields inside the object opened above instead of nesting a
    // second object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

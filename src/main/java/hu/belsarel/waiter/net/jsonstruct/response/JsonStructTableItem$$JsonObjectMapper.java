package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructTableItem$$JsonObjectMapper extends JsonMapper<JsonStructTableItem> {
  @Override
  public JsonStructTableItem parse(JsonParser jsonParser) throws IOException {
    JsonStructTableItem instance = new JsonStructTableItem();
    // Advances once when the parser has not been started yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped, and the row comes back null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over an object or array given under any key, since none of the fields here is
      // nested.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructTableItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The VALUE_NULL check keeps JSON null as null, because getValueAsBoolean would give false.
    if ("h".equals(fieldName)) {
      instance.canBeHandled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("v".equals(fieldName)) {
      // Without the check JSON null would become 0. A value that cannot be read as a number also
      // yields 0.
      instance.consumedValue = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("vrt".equals(fieldName)) {
      instance.isVirtualTable = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("l".equals(fieldName)) {
      // JSON null and objects or arrays leave the lane null, and numbers are kept as text.
      instance.lane = jsonParser.getValueAsString(null);
    } else if ("wid".equals(fieldName)) {
      // JSON null stays null rather than becoming waiter id 0.
      instance.openingWaiterId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("wn".equals(fieldName)) {
      instance.openingWaiterName = jsonParser.getValueAsString(null);
    } else if ("pc".equals(fieldName)) {
      instance.partyCode = jsonParser.getValueAsString(null);
    } else if ("tc".equals(fieldName)) {
      instance.tableCode = jsonParser.getValueAsString(null);
    } else if ("tn".equals(fieldName)) {
      instance.tableName = jsonParser.getValueAsString(null);
    } else if ("s".equals(fieldName)) {
      instance.tableSort = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(JsonStructTableItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Every null field is omitted, so the output only has keys for values that are set.
    if (object.getCanBeHandled() != null) {
      jsonGenerator.writeBooleanField("h", object.getCanBeHandled());
    }
    if (object.getConsumedValue() != null) {
      jsonGenerator.writeNumberField("v", object.getConsumedValue());
    }
    if (object.getIsVirtualTable() != null) {
      jsonGenerator.writeBooleanField("vrt", object.getIsVirtualTable());
    }
    if (object.getLane() != null) {
      jsonGenerator.writeStringField("l", object.getLane());
    }
    if (object.getOpeningWaiterId() != null) {
      jsonGenerator.writeNumberField("wid", object.getOpeningWaiterId());
    }
    if (object.getOpeningWaiterName() != null) {
      jsonGenerator.writeStringField("wn", object.getOpeningWaiterName());
    }
    if (object.getPartyCode() != null) {
      jsonGenerator.writeStringField("pc", object.getPartyCode());
    }
    if (object.getTableCode() != null) {
      jsonGenerator.writeStringField("tc", object.getTableCode());
    }
    if (object.getTableName() != null) {
      jsonGenerator.writeStringField("tn", object.getTableName());
    }
    if (object.getTableSort() != null) {
      jsonGenerator.writeStringField("s", object.getTableSort());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

/*
 * Converts JsonStructConsumedItem to and from JSON with Jackson's streaming API. parse steps
 * through one object's keys, and parseField routes each value into the matching field by its short
 * key. serialize writes the fields back under the same thirteen keys and leaves out any field that
 * is null.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructConsumedItem$$JsonObjectMapper extends JsonMapper<JsonStructConsumedItem> {

  @Override
  public JsonStructConsumedItem parse(JsonParser jsonParser) throws IOException {
    JsonStructConsumedItem instance = new JsonStructConsumedItem();
    // Advancing when no token is current lets parse start from a parser that has not read anything
    // yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped entirely, and null is returned instead of an empty item.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // skipChildren after parseField consumes any array or object value, so each loop pass starts
      // at the next key or at the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructConsumedItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("comment".equals(fieldName)) {
      instance.comment = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // Numeric fields check for an explicit null first so the field stays null; otherwise
      // getValueAsInt coerces the value, so the string "3" gives 3, 2.5 is truncated to 2, and "x"
      // gives 0.
      instance.consumedItemId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("miId".equals(fieldName)) {
      instance.menuItemId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("n".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pm".equals(fieldName)) {
      instance.preparationMode = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("p".equals(fieldName)) {
      // Key p is read as text here, while the order request's printer is an Integer; a numeric
      // value such as 4 is stored as "4".
      instance.printer = jsonParser.getValueAsString(null);
    } else if ("q".equals(fieldName)) {
      instance.quantity = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("sg".equals(fieldName)) {
      instance.servingGroup = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("sd".equals(fieldName)) {
      instance.sideDish = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("sdn".equals(fieldName)) {
      instance.sideDishName = jsonParser.getValueAsString(null);
    } else if ("sdup".equals(fieldName)) {
      instance.sideDishUnitPrice = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("s".equals(fieldName)) {
      // getValueAsBoolean gives true for JSON true, for the string "true" and for a nonzero
      // integer such as 1; 0, "yes" and other values give false.
      instance.smallPortion = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("up".equals(fieldName)) {
      instance.unitPrice = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(JsonStructConsumedItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are written, for a caller that has already
    // opened the enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getComment() != null) {
      jsonGenerator.writeStringField("comment", object.getComment());
    }
    if (object.getConsumedItemId() != null) {
      jsonGenerator.writeNumberField("id", object.getConsumedItemId());
    }
    if (object.getMenuItemId() != null) {
      jsonGenerator.writeNumberField("miId", object.getMenuItemId());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("n", object.getName());
    }
    if (object.getPreparationMode() != null) {
      jsonGenerator.writeNumberField("pm", object.getPreparationMode());
    }
    if (object.getPrinter() != null) {
      jsonGenerator.writeStringField("p", object.getPrinter());
    }
    if (object.getQuantity() != null) {
      jsonGenerator.writeNumberField("q", object.getQuantity());
    }
    if (object.getServingGroup() != null) {
      jsonGenerator.writeNumberField("sg", object.getServingGroup());
    }
    if (object.getSideDish() != null) {
      jsonGenerator.writeNumberField("sd", object.getSideDish());
    }
    if (object.getSideDishName() != null) {
      jsonGenerator.writeStringField("sdn", object.getSideDishName());
    }
    if (object.getSideDishUnitPrice() != null) {
      jsonGenerator.writeNumberField("sdup", object.getSideDishUnitPrice());
    }
    if (object.smallPortion != null) {
      jsonGenerator.writeBooleanField("s", object.smallPortion);
    }
    if (object.getUnitPrice() != null) {
      jsonGenerator.writeNumberField("up", object.getUnitPrice());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

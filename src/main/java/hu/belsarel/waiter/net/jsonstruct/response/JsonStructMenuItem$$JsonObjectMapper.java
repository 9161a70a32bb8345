/*
 * Converts menu items between JSON objects with short keys and JsonStructMenuItem fields. parse
 * places the parser on an object. Then, for each field, it moves to the value and passes it to
 * parseField, which matches the key and sets one field; unknown keys set nothing. serialize writes
 * only non-null values under the same keys. It adds braces only when asked, so a caller can embed
 * the fields in an outer object.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;

public final class JsonStructMenuItem$$JsonObjectMapper extends JsonMapper<JsonStructMenuItem> {
  @Override
  public JsonStructMenuItem parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    JsonStructMenuItem instance = new JsonStructMenuItem();
    // A fresh parser has no current token yet, so the first one is read here. A parser already
    // placed on a value, as when this is called for an array element, is used where it stands.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or a number, yields null. If the value is
    // an array, skipChildren steps over all of it so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, so parseField always starts on the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested object or array that parseField left unread, for example under an unknown
      // key. After a scalar or a fully read array it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructMenuItem instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    if ("chsd".equals(fieldName)) {
      // A JSON null leaves the Boolean null rather than false, so a missing value stays distinct
      // from false. Other tokens are coerced by Jackson: the string "true" gives true, and a
      // non-zero number gives true.
      instance.canHaveSideDish = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("cid".equals(fieldName)) {
      instance.categoryId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("dso".equals(fieldName)) {
      instance.defaultServingOrder = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("dsd".equals(fieldName)) {
      instance.defaultSideDishId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("d".equals(fieldName)) {
      // With null as the default, a JSON null gives null. A number such as 5 comes back as the
      // text "5".
      instance.description = jsonParser.getValueAsString(null);
    } else if ("a".equals(fieldName)) {
      instance.isInstantDetail = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("issd".equals(fieldName)) {
      instance.isSideDish = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("sp".equals(fieldName)) {
      instance.isSmallPortionAvailable = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("us".equals(fieldName)) {
      instance.isUnsold = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("miId".equals(fieldName)) {
      instance.menuItemId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("n".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pm".equals(fieldName)) {
      // Any non-array value, JSON null included, sets the list to null rather than to an empty
      // list. For example, "pm":[3,null,5] gives [3, null, 5], keeping the null element.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer modeId;
          modeId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
          collection.add(modeId);
        }
        instance.preparationModeIds = collection;
      } else {
        instance.preparationModeIds = null;
      }
    } else if ("sdp".equals(fieldName)) {
      instance.sideDishPricingMode = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("spp".equals(fieldName)) {
      instance.smallPortionPrice = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("u".equals(fieldName)) {
      instance.unit = jsonParser.getValueAsString(null);
    } else if ("up".equals(fieldName)) {
      instance.unitPrice = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("um".equals(fieldName)) {
      instance.upsellingMessage = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(JsonStructMenuItem object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The Boolean fields are read directly rather than through the getters, because
    // isInstantDetail() and isUnsold() turn null into false and would then always write a value.
    if (object.canHaveSideDish != null) {
      jsonGenerator.writeBooleanField("chsd", object.canHaveSideDish);
    }
    if (object.getCategoryId() != null) {
      jsonGenerator.writeNumberField("cid", object.getCategoryId());
    }
    if (object.getDefaultServingOrder() != null) {
      jsonGenerator.writeNumberField("dso", object.getDefaultServingOrder());
    }
    if (object.getDefaultSideDishId() != null) {
      jsonGenerator.writeNumberField("dsd", object.getDefaultSideDishId());
    }
    if (object.getDescription() != null) {
      jsonGenerator.writeStringField("d", object.getDescription());
    }
    if (object.isInstantDetail != null) {
      jsonGenerator.writeBooleanField("a", object.isInstantDetail);
    }
    if (object.isSideDish != null) {
      jsonGenerator.writeBooleanField("issd", object.isSideDish);
    }
    if (object.isSmallPortionAvailable != null) {
      jsonGenerator.writeBooleanField("sp", object.isSmallPortionAvailable);
    }
    if (object.isUnsold != null) {
      jsonGenerator.writeBooleanField("us", object.isUnsold);
    }
    if (object.getMenuItemId() != null) {
      jsonGenerator.writeNumberField("miId", object.getMenuItemId());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("n", object.getName());
    }
    // Null entries are not written, so the list [3, null, 5] becomes "pm":[3,5]. An empty list
    // still writes "pm":[].
    java.util.List<Integer> preparationModeIds = object.getPreparationModeIds();
    if (preparationModeIds != null) {
      jsonGenerator.writeFieldName("pm");
      jsonGenerator.writeStartArray();
      for (Integer modeId : preparationModeIds) {
        if (modeId != null) {
          jsonGenerator.writeNumber(modeId);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getSideDishPricingMode() != null) {
      jsonGenerator.writeNumberField("sdp", object.getSideDishPricingMode());
    }
    if (object.getSmallPortionPrice() != null) {
      jsonGenerator.writeNumberField("spp", object.getSmallPortionPrice());
    }
    if (object.getUnit() != null) {
      jsonGenerator.writeStringField("u", object.getUnit());
    }
    if (object.getUnitPrice() != null) {
      jsonGenerator.writeNumberField("up", object.getUnitPrice());
    }
    if (object.getUpsellingMessage() != null) {
      jsonGenerator.writeStringField("um", object.getUpsellingMessage());
    }
    // Closes only the brace opened at the start; with false, the caller owns the enclosing braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

/*
 * Maps the login response JSON onto JsonStructLogin and back. parse walks the object's members and
 * hands each key with its value token to parseField. parseField matches the key against a fixed
 * set of names, stores the value straight into the matching field, and passes any other key to the
 * JsonStructBase mapper. serialize writes each non-null field under its JSON key, then lets the
 * base mapper add its fields into the same object. Several JSON keys differ from the field names,
 * so the key, not the field, is what appears on the wire.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStructLogin$$JsonObjectMapper extends JsonMapper<JsonStructLogin> {
  /**
   * Static mapper for the superclass; parseField and serialize both defer to it, so base-class
   * members are read and written without being listed here.
   */
  private static final JsonMapper<JsonStructBase> parentObjectMapper = LoganSquare.mapperFor(JsonStructBase.class);

  @Override
  public JsonStructLogin parse(JsonParser jsonParser) throws IOException {
    JsonStructLogin instance = new JsonStructLogin();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input returns null rather than an empty JsonStructLogin; skipChildren steps over
    // an array so the parser is left after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of a nested object or array value whose key parseField did not consume,
      // which keeps the loop on member boundaries.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonStructLogin instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("AutoShowTableList".equals(fieldName)) {
      // Key matching is case-sensitive, so this needs the capital A; "autoShowTableList" would
      // fall through to the base mapper. The VALUE_NULL test keeps JSON null as null instead of
      // letting getValueAsBoolean turn it into false.
      instance.autoShowTableList = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("bridgeVersion".equals(fieldName)) {
      instance.bridgeVersion = jsonParser.getValueAsString(null);
    }
    else if ("currentWaiterId".equals(fieldName)) {
      // The value is boxed to Integer so that JSON null stays null, where getValueAsInt would give
      // 0. A string such as "12" is converted to 12.
      instance.currentWaiterId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
    else if ("currentWaiterName".equals(fieldName)) {
      instance.currentWaiterName = jsonParser.getValueAsString(null);
    }
    else if ("defaultMenuView".equals(fieldName)) {
      // Stored as received; values other than the codes named in JsonStructLogin are kept as they
      // are.
      instance.defaultMenuView = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
    else if ("defaultOrderItemOrder".equals(fieldName)) {
      instance.defaultOrderItemOrder = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
    else if ("environmentId".equals(fieldName)) {
      instance.environmentId = jsonParser.getValueAsString(null);
    }
    else if ("featureInboundMessagesIsOn".equals(fieldName)) {
      instance.featureInboundMessagesIsOn = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("featureTableClosingIsOn".equals(fieldName)) {
      // The key featureTableClosingIsOn fills the featurePaymentsIsOn field, and serialize writes
      // it back under the same key.
      instance.featurePaymentsIsOn = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("featureSplitConsumptionIsOn".equals(fieldName)) {
      instance.featureSplitConsumptionIsOn = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("featureTakeAwayIsOn".equals(fieldName)) {
      // Primitive field with no VALUE_NULL test: JSON null, or a value Jackson cannot read as a
      // boolean, stores false. A missing key leaves the default false.
      instance.featureTakeAwayIsOn = jsonParser.getValueAsBoolean();
    }
    else if ("enableVirtualTables".equals(fieldName)) {
      // The key enableVirtualTables fills the isVirtualTableEnabled field.
      instance.isVirtualTableEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("licenceRemainingDays".equals(fieldName)) {
      instance.licenceRemainingDays = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
    else if ("orderItemPropertyPrepModeVisible".equals(fieldName)) {
      instance.orderItemPropertyPrepModeVisible = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("orderItemPropertySideDishVisible".equals(fieldName)) {
      instance.orderItemPropertySideDishVisible = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("orderItemPropertySizeNumbersVisible".equals(fieldName)) {
      instance.orderItemPropertySizeNumbersVisible = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("orderItemPropertySmallPortionVisible".equals(fieldName)) {
      instance.orderItemPropertySmallPortionVisible = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("orderItemSeparationEnabled".equals(fieldName)) {
      instance.orderItemSeparationEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("ownerId".equals(fieldName)) {
      instance.ownerId = jsonParser.getValueAsString(null);
    }
    else if ("sessionId".equals(fieldName)) {
      instance.sessionId = jsonParser.getValueAsString(null);
    }
    else if ("startingCategoryLevel".equals(fieldName)) {
      instance.startingCategoryLevel = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
    else if ("tableLockingEnabled".equals(fieldName)) {
      instance.tableLockingEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("tablePartyHandlingEnabled".equals(fieldName)) {
      instance.tablePartyHandlingEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else if ("tablePartyHandlingMode".equals(fieldName)) {
      // Stored as a raw integer; no range is checked here.
      instance.tablePartyHandlingMode = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
    else if ("useTableNameAsLabel".equals(fieldName)) {
      instance.useTableNameAsLabel = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    }
    else {
      // Any key not listed above, and any base-class key, is handed to the base mapper with the
      // parser still on its value.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(JsonStructLogin object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each boxed field is written only when non-null, so a field that was absent on input is also
    // absent on output rather than written as null.
    if (object.autoShowTableList != null) {
      // Boolean fields are read directly rather than through getters; protected access reaches
      // them because the mapper is in the same package.
      jsonGenerator.writeBooleanField("AutoShowTableList", object.autoShowTableList);
    }
    if (object.getBridgeVersion() != null) {
      jsonGenerator.writeStringField("bridgeVersion", object.getBridgeVersion());
    }
    if (object.getCurrentWaiterId() != null) {
      // Unboxing only after the null check keeps writeNumberField from throwing
      // NullPointerException.
      jsonGenerator.writeNumberField("currentWaiterId", object.getCurrentWaiterId());
    }
    if (object.getCurrentWaiterName() != null) {
      jsonGenerator.writeStringField("currentWaiterName", object.getCurrentWaiterName());
    }
    if (object.getDefaultMenuView() != null) {
      jsonGenerator.writeNumberField("defaultMenuView", object.getDefaultMenuView());
    }
    if (object.getDefaultOrderItemOrder() != null) {
      jsonGenerator.writeNumberField("defaultOrderItemOrder", object.getDefaultOrderItemOrder());
    }
    if (object.getEnvironmentId() != null) {
      jsonGenerator.writeStringField("environmentId", object.getEnvironmentId());
    }
    if (object.featureInboundMessagesIsOn != null) {
      jsonGenerator.writeBooleanField("featureInboundMessagesIsOn", object.featureInboundMessagesIsOn);
    }
    if (object.featurePaymentsIsOn != null) {
      jsonGenerator.writeBooleanField("featureTableClosingIsOn", object.featurePaymentsIsOn);
    }
    if (object.featureSplitConsumptionIsOn != null) {
      jsonGenerator.writeBooleanField("featureSplitConsumptionIsOn", object.featureSplitConsumptionIsOn);
    }
    // Written without a check because the field is a primitive, so the output always carries
    // featureTakeAwayIsOn, and it is false when the input lacked it.
    jsonGenerator.writeBooleanField("featureTakeAwayIsOn", object.featureTakeAwayIsOn);
    if (object.isVirtualTableEnabled != null) {
      jsonGenerator.writeBooleanField("enableVirtualTables", object.isVirtualTableEnabled);
    }
    if (object.getLicenceRemainingDays() != null) {
      jsonGenerator.writeNumberField("licenceRemainingDays", object.getLicenceRemainingDays());
    }
    if (object.orderItemPropertyPrepModeVisible != null) {
      jsonGenerator.writeBooleanField("orderItemPropertyPrepModeVisible", object.orderItemPropertyPrepModeVisible);
    }
    if (object.orderItemPropertySideDishVisible != null) {
      jsonGenerator.writeBooleanField("orderItemPropertySideDishVisible", object.orderItemPropertySideDishVisible);
    }
    if (object.orderItemPropertySizeNumbersVisible != null) {
      jsonGenerator.writeBooleanField("orderItemPropertySizeNumbersVisible", object.orderItemPropertySizeNumbersVisible);
    }
    if (object.orderItemPropertySmallPortionVisible != null) {
      jsonGenerator.writeBooleanField("orderItemPropertySmallPortionVisible", object.orderItemPropertySmallPortionVisible);
    }
    if (object.orderItemSeparationEnabled != null) {
      jsonGenerator.writeBooleanField("orderItemSeparationEnabled", object.orderItemSeparationEnabled);
    }
    if (object.getOwnerId() != null) {
      jsonGenerator.writeStringField("ownerId", object.getOwnerId());
    }
    if (object.getSessionId() != null) {
      jsonGenerator.writeStringField("sessionId", object.getSessionId());
    }
    if (object.getStartingCategoryLevel() != null) {
      jsonGenerator.writeNumberField("startingCategoryLevel", object.getStartingCategoryLevel());
    }
    if (object.tableLockingEnabled != null) {
      jsonGenerator.writeBooleanField("tableLockingEnabled", object.tableLockingEnabled);
    }
    if (object.tablePartyHandlingEnabled != null) {
      jsonGenerator.writeBooleanField("tablePartyHandlingEnabled", object.tablePartyHandlingEnabled);
    }
    if (object.getTablePartyHandlingMode() != null) {
      jsonGenerator.writeNumberField("tablePartyHandlingMode", object.getTablePartyHandlingMode());
    }
    if (object.useTableNameAsLabel != null) {
      jsonGenerator.writeBooleanField("useTableNameAsLabel", object.useTableNameAsLabel);
    }
    // Base-class fields follow the login fields inside the same object; false stops the base
    // mapper from opening a nested object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

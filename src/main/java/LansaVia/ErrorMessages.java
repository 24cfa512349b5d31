/*
 * Holds a fixed table of message texts and builds data-source errors whose wording is looked up in
 * it. The constructor fills a map from message key to displayed text. localize returns the mapped
 * text only for the current-language section and otherwise echoes the key. newError and
 * errorBuilder hand the shared instance to an ErrorInfo builder as its localizer. Keys keep their
 * {0}-style placeholders, and localize substitutes nothing.
 */
package LansaVia;

import java.util.Hashtable;

public class ErrorMessages implements MessageLocalizer {
  /**
   * Shared localizer passed to every builder made by errorBuilder; it is public and non-final, so
   * assigning another table changes the text of all later errors.
   */
  public static ErrorMessages instance = new ErrorMessages();
  private Hashtable<String, String> messages = new Hashtable<String, String>();

  /**
   * Protected, so apart from the shared instance, only subclasses or code in this package can
   * create tables.
   */
  protected ErrorMessages() {
    this.messages = new Hashtable();
    // Most entries map a key to itself, so localize returns the same text; the entries that matter
    // are those whose value differs from the key.
    this.messages.put("The entry could not be added: {0}", "The entry could not be added: {0}");
    this.messages.put("Response is empty", "Response is empty");
    this.messages.put("The ContactId must be specified when getting Activities.", "The ContactId must be specified when getting Activities.");
    this.messages.put("You must specify an element name.", "You must specify an element name.");
    // The displayed text adds quotes around the method name, which the key lacks.
    this.messages.put("Unknown HTTP method {0}.", "Unknown HTTP method '{0}'.");
    this.messages.put("The response could not be parsed. {0}", "The response could not be parsed. {0}");
    this.messages.put("You must specify a specific element name.", "You must specify a specific element name.");
    this.messages.put("To delete, you must specify the key column [ID].", "To delete, you must specify the key column [ID].");
    this.messages.put("The columns could not be retrieved: {0}", "The columns could not be retrieved: {0}");
    this.messages.put("Login failed. Check that the values for the connection properties are correct.", "Login failed. Cyou must specify the key column [ID].");
    this.messages.put("The base URL could not be retrieved: {0}", "The base URL could not be retrieved: {0}");
    this.messages.put("The entry could not be retrieved: {0}", "The entry could not be retrieved: {0}");
    this.messages.put("To update, you must specify the key column [ID].", "To update, you must specify the key column [ID].");
    this.messages.put("The entry could not be updated: {0}", "The entry could not be updated: {0}");
    this.messages.put("The Or operator is not supported for Eloqua.", "The Or operator is not supported for Eloqua.");
    // The displayed text has two spaces after the placeholder.
    this.messages.put("The operator {0} is not supported for filtering.", "The operator {0}  is not supported for filtering.");
    this.messages.put("The schema for the table {0} could not be loaded.", "The schema for the table {0} could not be loaded.");
    this.messages.put("No operation was specified for executeOperation.", "No operation was specified for executeOperation.");
    this.messages.put("The following operation is not supported: {0}", "The following operation is not supported: {0}");
    this.messages.put("A connection could not be established: {0}", "A connection could not be established: {0}");
    // The displayed text adds a colon after "entity" and drops "the" before "Bulk API"; the column
    // message below does the same.
    this.messages.put("The entity {0} is not supported when using the Bulk API.", "The entity: {0} is not supported when using Bulk API.");
    this.messages.put("The column {0} is not supported when using the Bulk API.", "The column: {0} is not supported when using Bulk API.");
    this.messages.put("Bulk export failed: {0}", "Bulk export failed: {0}");
    this.messages.put("The keyword '{0}' is not supported.", "The keyword '{0}' is not supported.");
    this.messages.put("The operation '{0}' is not supported in Bulk API.", "The operation '{0}' is not supported in Bulk API.");
    this.messages.put("Custom tables could not be retrieved.", "Custom tables could not be retrieved.");
    // The displayed text is much shorter than the key and leaves out the advice about the Bulk API
    // setting.
    this.messages.put("The REST API supports read-only access to custom objects. You can use the Bulk API to insert custom objects by setting UseBulkAPI to True.", "The current version only supports read-only access to custom objects.");
    this.messages.put("The selected column count must be less than {0} in Bulk API.", "The selected column count must be less than {0} in Bulk API.");
    // Callers pass the key text, while the user sees the reworded "Query parse failed" form.
    this.messages.put("Failed to parse query: '{0}'", "Query parse failed '{0}'");
    this.messages.put("OAuth2 failed: '{0}'", "OAuth2 failed: '{0}'");
    this.messages.put("The Id must be specified when getting ExternalActivities.", "The Id must be specified when getting ExternalActivities.");
    this.messages.put("The ID must be specified when getting EmailDeployment", "The ID must be specified when getting EmailDeployment");
    this.messages.put("The ID must be specified when getting OptionListElement", "The ID must be specified when getting OptionListElement");
    this.messages.put("Bulk import failed: {0}", "Bulk import failed: {0}");
    this.messages.put("Column {0} is read-only.", "Column {0} is read-only.");
    this.messages.put("The parameter {0} can not be null or empty.", "The parameter {0} can not be null or empty.");
    this.messages.put("The UpdatedAt field only supports filtering with the greater than operator.", "The UpdatedAt field only supports filtering with the greater than operator.");
    this.messages.put("INSERT INTO SELECT queries are only supported when using the Bulk API.", "INSERT INTO SELECT queries are only supported when using the Bulk API.");
    this.messages.put("No primary key found for table.", "No primary key found for table.");
    // The displayed text leaves out the advice about the bulk mode setting.
    this.messages.put("The form table is not available in Bulk Mode. Set the Use Bulk Mode property to Auto or False.", "The form table does not support in bulk mode.");
    this.messages.put("Failed to retrieve object '{0}'.", "Failed to retrieve object '{0}'.");
    this.messages.put("The {0} table is not available in Bulk Mode. Set the UseBulkMode property to Auto or False.", "The {0} table is not available in Bulk Mode. Set the UseBulkMode property to Auto or False.");
    // The displayed text is given as Unicode escapes instead of repeating the key.
    this.messages.put("The XML could not be parsed: {0}", "XML\u304c\u89e3\u6790\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\uff1a{0}");
    this.messages.put("The table '{0}' is not supported in REST API. Set the UseBulkApi property to True.", "The table '{0}' is not supported in REST API. Set the UseBulkApi property to True.");
    this.messages.put("The column [Email Address] must be specified when insert data into table Contact in bulk api.", "The column [Email Address] must be specified when insert data into table Contact in bulk api.");
    this.messages.put("The bulk operation is not supported in REST API. Set the UseBulkAPI property to True.", "The bulk operation is not supported in REST API. Set the UseBulkAPI property to True.");
    // Hashtable.put replaces the value for an existing key, so this entry overrides the one stored
    // earlier under the same login-failure key, and localize returns this text.
    this.messages.put("Login failed. Check that the values for the connection properties are correct.", "Login failed. Check that the values for the connection properties are correct.");
    this.messages.put("The pageSize property must be less than 1000 in REST API.", "The pageSize property must be less than 1000 in REST API.");
    this.messages.put("The pageSize property must be less than 50000 in BULK API.", "The pageSize property must be less than 50000 in BULK API.");
    this.messages.put("The pageSize property must be less than 1000 when query '{0}' table.", "The pageSize property must be less than 1000 when query '{0}' table.");
    this.messages.put("The Column '{0}' value is missing for table OptionListElement.", "The Column '{0}' value is missing for table OptionListElement.");
    this.messages.put("The Column '{0}' value is not consistent for table OptionListElement.", "The Column '{0}' value is not consistent for table OptionListElement.");
    this.messages.put("The SyncId must be specified when getting Rejects.", "The SyncId must be specified when getting Rejects.");
    this.messages.put("Invalid column name '{0}'", "Invalid column name '{0}'");
    this.messages.put("The SecurityGroupId must be specified when getting SecurityGroupUser.", "The SecurityGroupId must be specified when getting SecurityGroupUser.");
    this.messages.put("The entry could not be deleted: {0}", "The entry could not be deleted: {0}");
    // This message takes three arguments; the others take at most two.
    this.messages.put("code={0}, message={1} {2}", "code={0}, message={1} {2}");
    this.messages.put("The property on the object has a problem. ErrorType='{0}', property='{1}'.", "The property on the object has a problem. ErrorType='{0}', property='{1}'.");
    this.messages.put("The input parameter is incorrect. ErrorType='{0}', parameter='{1}'.", "The input parameter is incorrect. ErrorType='{0}', parameter='{1}'.");
    this.messages.put("The serviceInstanceId and executionId must be specified for the table campaignResponses", "The serviceInstanceId and executionId must be specified for the table campaignResponses");
    this.messages.put("CampaignId is required for CampaignElement table.", "CampaignId is required for CampaignElement table.");
    this.messages.put("The keyword 'JOIN' is not supported.", "The keyword 'JOIN' is not supported.");
    this.messages.put("ObjectName and ObjectId is required for Dependencies table.", "ObjectName and ObjectId is required for Dependencies table.");
    this.messages.put("The value '{0}' specified for column [ObjectName] is not supported.", "The value '{0}' specified for column [ObjectName] is not supported.");
    this.messages.put("The table '{0}' does not exist.", "The table '{0}' does not exist.");
  }

  /**
   * Returns the input unchanged unless the section equals the current language and the stored text
   * passes the isNullOrEmpty check; an unlisted key, for example, comes back as is. A null section
   * throws NullPointerException from equals, and a null str throws it from Hashtable.get when the
   * section matches.
   */
  @Override
  public String localize(String section, String str) {
    String res = str;
    if (section.equals(Languages.CURRENT)) {
      String tmp = this.messages.get(str);
      if (!SettingsUtil.isNullOrEmpty(tmp)) {
        res = tmp;
      }
    }

    return res;
  }

  /**
   * The string passed as code is the message key, not a numeric code. The numeric code is fixed at
   * 0 before build, and ErrorFactory creates the exception from the built info.
   */
  public static DriverException newError(String code, Object... args) {
    ErrorInfo.Builder builder = errorBuilder(code, args);
    return ErrorFactory.create(builder.code(0).build());
  }

  /**
   * Returns the builder unbuilt, already tied to this table and to the data-source category, so
   * callers can set more fields before building.
   */
  public static ErrorInfo.Builder errorBuilder(String code, Object... args) {
    return new ErrorInfo.Builder().message(instance, code, args).category(ErrorCategory.DATA_SOURCE);
  }
}

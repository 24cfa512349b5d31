/*
 * Runs a bulk import against a REST bulk endpoint. It builds an import definition from the request
 * parameters and creates it, posts the upload data to it, starts a sync, and polls that sync until
 * it succeeds, fails or times out. Every HTTP call goes through executeRequest, which reuses the
 * one requestData map and replaces the shared results list, so each step must read results before
 * the next request. Once an import URI exists, the finally block deletes the definition and its
 * staged data whether or not the import succeeded, then writes the output rows. The
 * ClearImportDefinitions operation only deletes existing imports and returns one success row.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.HashMap;

public class BulkImportCommand extends EloquaRestBuilder
  implements BulkRequestHandler, ResponseHandler
{
  /**
   * Records gathered by onRecord for the latest request only; executeRequest swaps in a new list
   * each time, so every step reads it straight after its own call.
   */
  private ArrayList<ResponseRecord> results = null;

  @Override
  public String getProductPrefix()
  {
    return "";
  }

  @Override
  public void execute(RequestContext requestContext)
    throws DriverException
  {
    init(requestContext);

    String baseURL = requestContext.getParameter("bulkUrl");
    // Drops one trailing slash so that appending server URIs and "/syncs" does not produce a
    // double slash.
    if (baseURL.endsWith("/")) {
      baseURL = baseURL.substring(0, baseURL.length() - 1);
    }
    String elementName = requestContext.getParameter("elementName");
    if (SettingsUtil.isNullOrEmpty(elementName)) {
      throw ErrorMessages.newError("You must specify an element name.");
    }
    String basePath = getBulkPath(elementName);

    String operation = requestContext.getParameter("operation");
    // This operation only removes earlier import definitions; it never creates, uploads or syncs
    // anything.
    if (SettingsUtil.textEquals("ClearImportDefinitions", operation)) {
      deleteExistingImports(requestContext, baseURL, basePath);

      requestContext.setOutput("success", "true");
      requestContext.nextRow();
      return;
    }

    String importUri = null;
    int textParameterSize = 0;
    try
    {
      // basePath and "imports/" are joined without a separator, so the bulk path must end with a
      // slash.
      importUri = createImportDefinition(requestContext, baseURL + basePath);

      uploadImportData(requestContext, baseURL + importUri);

      // The sync names the import by its relative URI, while the returned sync URI is joined to
      // baseURL for polling and for the token.
      String syncUri = synchronizeData(requestContext, baseURL + "/syncs", importUri);

      requestContext.setOutput("ImportToken", baseURL + syncUri);

      waitForSync(requestContext, baseURL + syncUri);

      // Read only after the sync succeeded; if an earlier step throws, this stays 0 and ordinary
      // imports get no result rows before the exception propagates.
      textParameterSize = SettingsUtil.toInt(requestContext.getParameter("UploadRowCount"), 1);
    }
    finally
    {
      // Remove the import definition and its staged data
      if (!SettingsUtil.isNullOrEmpty(importUri)) {
        // Cleanup errors are swallowed so they do not replace the import's own result or
        // exception.
        try {
          this.requestData.put("url", baseURL + importUri);
          this.requestData.put("requesttype", "delete");
          this.requestData.put("postdata", "");
          this.requestData.put("repeatElementXpath", "/json");
          executeRequest(requestContext);

          // The same delete request is reused with only the URL changed, removing the staged data
          // after the definition.
          this.requestData.put("url", baseURL + importUri + "/data");
          executeRequest(requestContext);
        }
        catch (Exception localException1) {
        }
      }
      // Subscribe and unsubscribe report one State row with the other outputs cleared; any other
      // operation writes one success row per uploaded row, e.g. UploadRowCount 3 yields three rows
      // with id "*".
      if ((SettingsUtil.textEquals("SubscribeContacts", operation)) || (SettingsUtil.textEquals("UnsubscribeContacts", operation)))
      {
        requestContext.getOutput().setValues(new HashMap());
        requestContext.setOutput("State", "success");
        requestContext.nextRow();
      }
      else {
        for (int parameterIndex = 0; parameterIndex < textParameterSize; parameterIndex++) {
          requestContext.setOutput("success", "true");
          requestContext.setOutput("State", "success");
          requestContext.setOutput("id", "*");
          requestContext.nextRow();
        }
      }
    }
  }

  /**
   * Central request path: it starts a fresh results list and runs the JSON endpoint with this
   * object as the handler, so onRecord fills that list.
   */
  private void executeRequest(RequestContext requestContext)
    throws DriverException
  {
    this.results = new ArrayList();
    this.requestData.put("useVectorItems", "true");
    requestContext.runEndpoint(new JsonEndpointExecutor(), this.requestData, this);
  }

  /**
   * Lists all imports, copies their URIs out first because each delete call below replaces
   * results, then deletes each non-empty URI.
   */
  private void deleteExistingImports(RequestContext requestContext, String baseURL, String bulkPath) throws DriverException
  {
    this.requestData.put("url", baseURL + bulkPath + "imports");
    this.requestData.put("requesttype", "get");
    this.requestData.put("repeatElementXpath", "/json/items");
    executeRequest(requestContext);

    int importsSize = this.results.size();
    String[] existingImports = new String[importsSize];
    for (int i = 0; i < importsSize; i++) {
      existingImports[i] = this.results.get(i).getValue("uri");
    }

    for (int i = 0; i < importsSize; i++) {
      String importURI = existingImports[i];
      if (!SettingsUtil.isNullOrEmpty(importURI))
      {
        this.requestData.put("url", baseURL + importURI);
        this.requestData.put("requesttype", "delete");
        this.requestData.put("repeatElementXpath", "/json");
        executeRequest(requestContext);
      }
    }
  }

  /**
   * Writes the definition JSON by hand: optional data-card settings, the name, a field map of
   * fieldName to fieldStatement pairs, then optional keys. Each data-card entry ends with a comma,
   * which stays valid because the name entry follows.
   */
  private String buildImportDefinition(RequestContext requestContext) throws DriverException {
    String elementName = requestContext.getParameter("elementName");

    StringBuffer importDefinition = new StringBuffer();
    importDefinition.append("{");

    String deDacsFields = requestContext.getParameter("mapDataCardsEntityField");
    if (!SettingsUtil.isNullOrEmpty(deDacsFields)) {
      String deDacsSourceFields = requestContext.getParameter("mapDataCardsSourceField");
      String deDacsEntityType = requestContext.getParameter("mapDataCardsEntityType");
      boolean deDacsMatchCase = SettingsUtil.toBoolean(requestContext.getParameter("mapDataCardsCaseSensitiveMatch"), false);

      importDefinition.append(SettingsUtil.quote("mapDataCards", true)).append(":").append("true").append(",");

      importDefinition.append(SettingsUtil.quote("mapDataCardsEntityField", true)).append(":").append(SettingsUtil.quote(deDacsFields, true)).append(",");

      importDefinition.append(SettingsUtil.quote("mapDataCardsSourceField", true)).append(":").append(SettingsUtil.quote(deDacsSourceFields, true)).append(",");

      importDefinition.append(SettingsUtil.quote("mapDataCardsEntityType", true)).append(":").append(SettingsUtil.quote(deDacsEntityType, true)).append(",");

      // The boolean goes out as a quoted string, "true" or "false".
      importDefinition.append(SettingsUtil.quote("mapDataCardsCaseSensitiveMatch", true)).append(":").append(SettingsUtil.quote(deDacsMatchCase + "", true)).append(",");

      // Data-card mapping always pairs with updateRule "always".
      importDefinition.append(SettingsUtil.quote("updateRule", true)).append(":").append(SettingsUtil.quote("always", true)).append(",");
    }

    importDefinition.append(SettingsUtil.quoteJson("name")).append(":").append(SettingsUtil.quoteJson(elementName + " import")).append(",");

    importDefinition.append(SettingsUtil.quoteJson("fields")).append(":");
    importDefinition.append("{");
    int numberOfFields = requestContext.getParameterCount("fieldName");
    // More than 100 selected columns is rejected before any request is sent.
    if (numberOfFields > 100) {
      throw ErrorMessages.newError("The selected column count must be less than {0} in Bulk API.", 
        Integer.valueOf(100));
    }

    for (int i = 0; i < numberOfFields; i++) {
      // Commas go between pairs only, so the first field has none before it.
      if (i > 0) {
        importDefinition.append(",");
      }

      String fieldName = requestContext.getParameterAt("fieldName", i);
      importDefinition.append(SettingsUtil.quoteJson(fieldName)).append(":").append(
        SettingsUtil.quoteJson(requestContext.getParameterAt("fieldStatement", i)));
    }
    importDefinition.append("}");

    if (SettingsUtil.textEquals(elementName, ServiceTable.NAME)) {
      importDefinition.append(",").append(SettingsUtil.quoteJson(ServiceTable.INSTANCE_ID_COLUMN)).append(":").append(
        SettingsUtil.quoteJson(requestContext.getParameter(ServiceTable.INSTANCE_ID_COLUMN)));
    }

    String identifierFieldName = requestContext.getParameter("identifierFieldName");
    if (!SettingsUtil.isNullOrEmpty(identifierFieldName)) {
      importDefinition.append(",").append(SettingsUtil.quoteJson("identifierFieldName")).append(":").append(
        SettingsUtil.quoteJson(identifierFieldName));
    }

    // The integer parameter, 24 when missing or unparsable, is turned into a duration string by
    // the inherited toIsoDuration.
    String dataRetentionDuration = toIsoDuration(SettingsUtil.toInt(requestContext.getParameter("dataRetentionDuration"), 24));
    importDefinition.append(",").append(SettingsUtil.quoteJson("dataRetentionDuration")).append(":").append(
      SettingsUtil.quoteJson(dataRetentionDuration));

    // Procedure imports carry a one-element syncActions array from buildSyncActions.
    if (SettingsUtil.toBoolean(requestContext.getParameter("isProcedure"), false)) {
      importDefinition.append(",").append(SettingsUtil.quoteJson("syncActions")).append(":[").append(buildSyncActions(requestContext)).append("]");
    }

    // Applies to non-procedure imports whose element name does not start with customObjectPrefix,
    // compared case-insensitively; the flag is sent as the string "true".
    if ((!SettingsUtil.toBoolean(requestContext.getParameter("isProcedure"), false)) && 
      (!requestContext.getParameter("elementName").toLowerCase().startsWith(customObjectPrefix.toLowerCase()))) {
      importDefinition.append(",").append(SettingsUtil.quoteJson("isUpdatingMultipleMatchedRecords")).append(":").append(SettingsUtil.quoteJson("true"));
    }

    importDefinition.append("}");
    return importDefinition.toString();
  }

  /**
   * Builds the one setStatus action; "GlobalSubscribe" in any letter case targets the global list,
   * any other id becomes an email group, e.g. id 12 gives {{EmailGroup[12]}}.
   */
  private String buildSyncActions(RequestContext requestContext)
    throws DriverException
  {
    StringBuffer syncActions = new StringBuffer();

    String emailGroupId = requestContext.getParameter("emailGroupId");
    String actionStatus = requestContext.getParameter("actionStatus");

    String destination = null;
    if (emailGroupId.equalsIgnoreCase("GlobalSubscribe"))
      destination = "{{GlobalSubscribe}}";
    else {
      destination = "{{EmailGroup[" + emailGroupId + "]}}";
    }
    syncActions.append("{");
    syncActions.append(SettingsUtil.quoteJson("action")).append(": ").append(SettingsUtil.quoteJson("setStatus")).append(",");

    syncActions.append(SettingsUtil.quoteJson("destination")).append(": ").append(SettingsUtil.quoteJson(destination)).append(",");

    syncActions.append(SettingsUtil.quoteJson("status")).append(": ").append(SettingsUtil.quoteJson(actionStatus));
    syncActions.append("}");

    return syncActions.toString();
  }

  /**
   * Posts the definition to the imports endpoint and returns the first record's uri; any failure,
   * including an empty response, is rewrapped as a bulk import error.
   */
  private String createImportDefinition(RequestContext requestContext, String baseURL) throws DriverException {
    try {
      this.requestData.put("url", baseURL + "imports/");
      this.requestData.put("postdata", buildImportDefinition(requestContext));
      this.requestData.put("requesttype", "post");
      this.requestData.put("repeatElementXpath", "/json");
      executeRequest(requestContext);
      checkResponse();
    }
    catch (Exception exp) {
      throw ErrorMessages.newError("Bulk import failed: {0}", new Object[] { "Failed to create import definition: " + SettingsUtil.describe(exp) });
    }
    // checkResponse above ensures at least one record exists here.
    return this.results.get(0).getValue("uri");
  }

  /**
   * Posts the UploadData parameter unchanged to the import's /data endpoint; unlike the other
   * steps, the response is not checked for records.
   */
  private void uploadImportData(RequestContext requestContext, String syncURL)
    throws DriverException
  {
    try
    {
      this.requestData.put("url", syncURL + "/data");
      this.requestData.put("requesttype", "post");
      this.requestData.put("postdata", requestContext.getParameter("UploadData"));
      this.requestData.put("repeatElementXpath", "/json");
      executeRequest(requestContext);
    }
    catch (Exception exp) {
      throw ErrorMessages.newError("Bulk import failed: {0}", new Object[] { "Failed to upload import data: " + SettingsUtil.describe(exp) });
    }
  }

  /**
   * Sends {"syncedInstanceUri": uri} to the syncs endpoint and returns the new sync's uri from the
   * first record.
   */
  private String synchronizeData(RequestContext requestContext, String baseURL, String uri) throws DriverException {
    StringBuffer syncRequest = new StringBuffer();
    syncRequest.append("{");
    syncRequest.append(SettingsUtil.quoteJson("syncedInstanceUri")).append(":").append(SettingsUtil.quoteJson(uri));
    syncRequest.append("}");

    this.requestData.put("url", baseURL);
    this.requestData.put("requesttype", "post");
    this.requestData.put("postdata", syncRequest.toString());
    this.requestData.put("repeatElementXpath", "/json");
    try {
      executeRequest(requestContext);
      checkResponse();
    }
    catch (Exception exp) {
      throw ErrorMessages.newError("Bulk import failed: {0}", new Object[] { "Synchronize data failed: " + SettingsUtil.describe(exp) });
    }
    return this.results.get(0).getValue("uri");
  }

  /**
   * Polls the sync status, sleeping BulkPollingInterval milliseconds (default 200) between checks,
   * until success, an unexpected status, or BulkQueryTimeout minutes (default 25) have passed.
   */
  private void waitForSync(RequestContext requestContext, String uri) throws DriverException {
    int bulkPollingInterval = SettingsUtil.toInt(requestContext.getParameter("BulkPollingInterval"), 200);

    // The 60L keeps the product in long; the default 25 gives 25 * 60 * 10000000 = 15,000,000,000
    // ticks, which would overflow an int.
    int queryTimeout = SettingsUtil.toInt(requestContext.getParameter("BulkQueryTimeout"), 25);
    // Minutes converted to clock ticks
    long timeoutValue = queryTimeout * 60L * 10000000L;

    String status = null;
    long startTime = DateTimeValue.now().getTicks();
    // A do-while makes at least one status check even with a zero timeout.
    do {
      status = getSyncStatus(requestContext, uri);

      if (status.equals("success"))
        return;
      // Any status other than success, pending or active fails at once, with reject details added
      // to the message.
      if ((!status.equals("pending")) && (!status.equals("active"))) {
        StringBuffer error = new StringBuffer();
        error.append("Unexpected synchronization status: [").append(status).append("] ");
        appendRejectDetails(requestContext, uri, error);
        throw ErrorMessages.newError("Bulk import failed: {0}", new Object[] { error.toString() });
      }
      // An interrupted sleep is only logged and polling goes on.
      try {
        Thread.sleep(bulkPollingInterval);
      } catch (Exception e) {
        DriverLogger.log(e);
      }
    }while (DateTimeValue.now().getTicks() - startTime <= timeoutValue);

    // Reaching here means time ran out while the sync was still pending or active.
    if ((status.equals("pending")) || (status.equals("active"))) {
      throw ErrorMessages.newError("Bulk import failed: {0}", 
        new Object[] { "The Eloqua server hasn't finished importing data. Increase the BulkQueryTimeout connection property value to wait longer." });
    }
  }

  /**
   * Best effort: a failed rejects request is ignored and whatever records arrived before the
   * failure are reported. Each reject adds its recordIndex and message, and for each invalid field
   * its name and the value from fieldValues_<field>.
   */
  private void appendRejectDetails(RequestContext requestContext, String uri, StringBuffer error)
    throws DriverException
  {
    try
    {
      this.requestData.put("url", uri + "/rejects");
      this.requestData.put("requesttype", "get");
      this.requestData.put("repeatElementXpath", "/json/items");
      executeRequest(requestContext);
    }
    catch (Exception localException) {
    }
    // executeRequest replaces results with a new list before it calls the endpoint, so after a
    // call this is a list, possibly empty.
    if (this.results != null) {
      int totalErrors = this.results.size();
      for (int errorIndex = 0; errorIndex < totalErrors; errorIndex++) {
        ResponseRecord responseRecord = this.results.get(errorIndex);
        error.append("recordIndex: ").append(responseRecord.getValue("recordIndex")).append("\n");
        error.append("message: ").append(responseRecord.getValue("message")).append("\n");

        for (int columnIndex = 0; columnIndex < responseRecord.getValueCount("invalidFields"); columnIndex++) {
          String invalidField = responseRecord.getValueAt("invalidFields", columnIndex);
          error.append("invalidField: ").append(invalidField).append("\n");
          error.append("invalidValue: ").append(responseRecord.getValueAt("fieldValues_" + invalidField, 0)).append("\n");
        }
      }
    }
  }

  /**
   * Fetches the sync and returns the status of its first record, failing when the response has
   * none.
   */
  private String getSyncStatus(RequestContext requestContext, String uri) throws DriverException {
    this.requestData.put("url", uri);
    this.requestData.put("requesttype", "get");
    this.requestData.put("repeatElementXpath", "/json");
    try {
      executeRequest(requestContext);
      checkResponse();
    }
    catch (Exception exp) {
      throw ErrorMessages.newError("Bulk import failed: {0}", new Object[] { "Get sync status failed: " + SettingsUtil.describe(exp) });
    }
    return this.results.get(0).getValue("status");
  }

  /**
   * A missing or empty result list counts as an error, so callers can read element 0 afterwards.
   */
  private void checkResponse()
    throws DriverException
  {
    if ((this.results == null) || (this.results.size() == 0))
      throw ErrorMessages.newError("Response is empty");
  }

  /**
   * Handler callback: appends each parsed record to the list that executeRequest created.
   */
  @Override
  public void onRecord(ResponseRecord responseRecord) {
    this.results.add(responseRecord);
  }
}

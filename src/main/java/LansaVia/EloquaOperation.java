/*
 * Runs one named operation for a SQL-style request, choosing between the REST API and the Bulk API
 * and handing the work to command and table classes through requestContext. execute reads the
 * operation parameter and sends the OAuth operations straight to output. For the rest it fills
 * requestData, resolves the element and the bulk mode, then branches: searches drain one or more
 * cursors page by page, and the other operations submit commands with this object as the result
 * handler. Results arrive through addResult into the shared results list, which setResultInfo and
 * setAffectedRows turn into the LastResultInfo table and the affected-row count.
 */
package LansaVia;

import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

public class EloquaOperation extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {
  private Vector results = new Vector();
    /**
     * Offset and token of a page boundary, set by captureNextPage only when the pageSize-th row of
     * a cursor carries both values. They are written to LastResultInfo after a search and are
     * never cleared, so a later cursor without them keeps the earlier pair.
     */
    private String nextOffset;
  private String nextToken;
  /** The next page (rows@next) of the last page read, and the count of rows read. */
  private String lastNext;
  /**
   * Nothing resets this counter, so it sums the rows of every cursor in one search; the paging
   * loop in execute compares it with the wanted row count.
   */
  private int rowsRead;

  /**
   * Set before Bulk inserts so that addResult only collects each result and skips the flush it
   * does otherwise.
   */
  private boolean selectInsert = false;





  /**
   * Dispatches on the operation parameter; each branch either returns early, throws for a mode or
   * element it does not support, or submits or queries through requestContext.
   */
  @Override
  public void execute(RequestContext output) throws DriverException {
    initialize(output, false);

    // The name comes from requestContext parameters, not requestData, and a null or empty name is
    // an error before anything else runs.
    String operationName = this.requestContext.getParameter("operation");
    if (SettingsUtil.isNullOrEmpty(operationName))
      throw ErrorMessages.newError("No operation was specified for executeOperation.");

    //-- OAuth operations
    if(SettingsUtil.equalsText(operationName, "GetOAuthAccessToken")){

      // The OAuth operations return before populateParams, so they skip the element lookup, the
      // bulk-mode checks and every later branch.
      GetOAuthAccessTokenOperation getOAuthAccessTokenOperation = new GetOAuthAccessTokenOperation();

      output.execute(getOAuthAccessTokenOperation, this.requestData, null);
      return ;

    }

    if(SettingsUtil.equalsText(operationName, "GetOAuthAuthorizationURL")){

      GetOAuthAuthorizationUrlOperation getOAuthAuthorizationUrlOperation =new GetOAuthAuthorizationUrlOperation();

      output.execute(getOAuthAuthorizationUrlOperation, this.requestData, null);
      return ;


    }

    if(SettingsUtil.equalsText(operationName, "RefreshOAuthAccessToken")){

      RefreshOAuthAccessTokenOperation refreshOAuthAccessTokenOperation=new RefreshOAuthAccessTokenOperation();

      output.execute(refreshOAuthAccessTokenOperation,this.requestData, null);
      return;


    }

    // Everything below reads the request values that this call fills into requestData.
    populateParams(this.requestData, true);

    // Only CreateExportDefinition parses the query from the request data at this point.
    if (operationName.equals("CreateExportDefinition")) {
      parseQuery(this.requestData);
    }

    String elementName = this.requestData.getValue("elementName");

    boolean isCustomObjectInput = false;
    boolean isDataCard = false;
    boolean isEvent = false;

    // Prefix checks ignore case, so an element such as "form_Signup" counts as a data card;
    // elements of all three kinds get a tableId from lookupTableId.
    if (!SettingsUtil.isNullOrEmpty(elementName)) {
      isCustomObjectInput = elementName.toLowerCase().startsWith(this.customObjectPrefix.toLowerCase());
      isDataCard = elementName.toLowerCase().startsWith("Form_".toLowerCase());
      isEvent = elementName.toLowerCase().startsWith("Event_".toLowerCase());
      if ((isCustomObjectInput) || (isDataCard) || (isEvent)) {
        this.requestData.setValue("tableId", lookupTableId(elementName));
      }

    }

    //-- check if we should use the bulk api or the REST-API

    boolean useBulkApi = this.resolveBulkApiMode(this.requestData,elementName,operationName);

    // With the Bulk API off, a statement that SettingsParser.requiresBulk flags is rejected here
    // rather than being sent to the REST API.
    if(!useBulkApi)
    {

      if(this.query!=null) {
        if(SettingsParser.requiresBulk(this.query.getStatement()))
        {
          if (!useBulkApi)
            throw ErrorMessages.newError("The bulk operation is not supported in REST API. Set the UseBulkAPI property to True.");

        }

      }

    }



    if (operationName.equals("eloquaSearch")) {
      // depth defaults to "complete" unless the request already gives one or the element is a data
      // card.
      if (this.requestData.getValue("depth") == null && !isDataCard) {
        this.requestData.setValue("depth", "complete");
      }

      if ((this.query.getSelect() != null) && (this.query.getSelect().hasJoin())) {
        throw ErrorMessages.newError("The keyword 'JOIN' is not supported.");
      }

      fillQueryParams(this.requestData, useBulkApi,elementName);
      ResultCursor res;

      // A Bulk read that does not count starts at the first row and reads every page (rows@next)
      // unless it needs only the first rows (SelectTable.rowsWanted).
      int wanted = 0;
      if (useBulkApi && this.requestData.getCount("serversidefunctionname") == 0)
        wanted = SelectTable.rowsWanted(this.query, this.criteriaBuilder, this.requestData);


      // These five elements use their own table handlers in both modes; every other element uses
      // the Bulk export handler or the REST select table, depending on the mode.
      if (SettingsUtil.equalsText(elementName,"LeadScoringModel")) {
        res = this.requestContext.query( new BulkApiTable(), this.requestData );
      }
      else if (SettingsUtil.equalsText(elementName,"Rejects")) {
        res = this.requestContext.query( new RejectsTable(), this.requestData );
      }
      else if (SettingsUtil.equalsText(elementName,"Syncs")) {
        res = this.requestContext.query( new SyncsTable(), this.requestData );
      }
      else if (SettingsUtil.equalsText(elementName,"ContactEmailSubscription")) {
        res = this.requestContext.query( new ContactEmailSubscriptionTable(), this.requestData );
      }
      else if (SettingsUtil.equalsText(elementName,"SecurityGroupUser")) {
        res = this.requestContext.query( new SecurityGroupUserTable(), this.requestData );
      }
      else {
        if(useBulkApi)
          res =  this.requestContext.query(new BulkExportHandler(), this.requestData);
        else
          res =  this.requestContext.query(new SelectTable(), this.requestData);
      }

      // Example: with no BulkQueryTimeout value the default 25 applies, so the timeout is (1 + 25)
      // * 60 = 1560.
      res.setTimeout((1 + SettingsUtil.parseIntOrDefault(this.requestData.getValue("BulkQueryTimeout"), 25)) * 60);
      res.setFetchSize(1);

      // Drains the first cursor; pageSize (default 1000) picks which row may record the offset and
      // token.
      captureNextPage(res, SettingsUtil.parseIntOrDefault(this.requestData.getValue("pageSize"), 1000));
      // Each pass queries again from the last rows@next token. Syncs keeps its own handler, and
      // every other element switches to BulkExportHandler even if the first page came from a
      // dedicated table. Example: with wanted = 1500 and pages of 1000 rows, the first page leaves
      // rowsRead at 1000, so a second page is read; after 2000 rows the loop stops even if another
      // token exists.
      while (useBulkApi && !SettingsUtil.isNullOrEmpty(this.lastNext) && (wanted == 0 || this.rowsRead < wanted)) {
        this.requestData.setValue("rows@next", this.lastNext);
        res = this.requestContext.query(SettingsUtil.equalsText(elementName, "Syncs") ? new SyncsTable() : new BulkExportHandler(), this.requestData);
        captureNextPage(res, SettingsUtil.parseIntOrDefault(this.requestData.getValue("pageSize"), 1000));
      }

      // Only the cursor from the last page read is started.
      res.start();

      // The extra LastResultInfo table with Offset and NextToken is written only when a page
      // boundary supplied both values. Any exception while writing it is swallowed, so it never
      // fails the search.
      if (!SettingsUtil.isNullOrEmpty(this.nextOffset))
      {
        try
        {
          ResultInfoWriter writer = this.connection.openWriter();
          writer.beginTable("LastResultInfo");
          ColumnInfo2[] columns = { new ColumnInfo2("Offset", Types.VARCHAR, 255), new ColumnInfo2("NextToken", Types.VARCHAR, 255) };
          writer.defineColumns(columns);

          ResponseRecord record = new ResponseRecord();
          record.setMetadata(true);
          // The indexes 0 and 1 must match the order in which the two values are added below.
          HashMap columnIndexes = new HashMap();
          int i = 0;
          Vector values = new Vector();
          columnIndexes.put("Offset", Integer.valueOf(i++));
          columnIndexes.put("NextToken", Integer.valueOf(i++));
          values.add(this.nextOffset);
          values.add(this.nextToken);
          record.setColumnIndexes(columnIndexes);
          record.setValues(values);

          writer.writeRecord("LastResultInfo", record);
        }
        catch (Exception ex)
        {
        }
      }
    }
    else if (operationName.equals("eloquaUpdateRow")) {
      // UPDATE runs only through the REST API. Its column list and expressions are checked against
      // the element's table before the columns are indexed and the field values filled.
      if (useBulkApi)
        throw ErrorMessages.newError("The operation '{0}' is not supported in Bulk API.", new Object[] { "UPDATE" });
      ColumnInfo2[] columns = getColumns( getTableName(this.requestContext.getParameter("elementName")) );
      checkColumnsExist(this.query.getUpdate().getColumnList(), columns);
      checkExpressionColumns(this.query.getUpdate().getExpressions(), columns);
      indexColumns(columns);

      fillFieldValues(this.requestData, useBulkApi);
      fillIdentifiers(this.requestData, elementName);

      // ContactEmailSubscription and Email have their own commands; other elements use the generic
      // update, and results come back through addResult.
      if (SettingsUtil.equalsText(elementName,"ContactEmailSubscription")){
        this.requestContext.submit(new EmailGroupSubscriber(), this.requestData, this);
      }
      else if (SettingsUtil.equalsText(elementName,"Email")){
        this.requestContext.submit(new UpdateElementOperation(), this.requestData, this);
      }
      else
        this.requestContext.submit(new EloquaUpdateCommand(), this.requestData, this);
    }
    else if (operationName.equals("eloquaAppendRow")) {
      ColumnInfo2[] columns = getColumns( getTableName(this.requestContext.getParameter("elementName")) );
      checkColumnsExist(this.query.getInsert().getColumnList(), columns);
      indexColumns(columns);

      // A non-empty result marks an INSERT ... SELECT. It needs the Bulk API, and it returns right
      // after uploadRows without filling single-row field values.
      String selectInsert = this.criteriaBuilder.buildSelectInsert(this.query.getStatement());
      if (!SettingsUtil.isNullOrEmpty(selectInsert)) {
        if (!useBulkApi) {
          throw ErrorMessages.newError("INSERT INTO SELECT queries are only supported when using the Bulk API.");
        }

        if (isCustomObjectInput) {
          applyDataCardMapping(this.requestData, elementName);
        }

        this.selectInsert = true;
        uploadRows(selectInsert, this.requestData);

        return;
      }

      fillFieldValues(this.requestData, useBulkApi);

      // A Bulk single insert goes through uploadSingleRow. The REST path submits
      // InsertRowOperation, and for data cards it first copies the value under tableid to id.
      if (useBulkApi) {
        if (isCustomObjectInput) {
          applyDataCardMapping(this.requestData, elementName);
        }

        this.selectInsert = true;

        uploadSingleRow(this.requestData);
      } else {

        if (isDataCard)
        {

          this.requestData.setValue("id", this.requestData.getValue("tableid"));

        }





        this.requestContext.submit(new InsertRowOperation(), this.requestData, this);
      }
    }
    else if (operationName.equals("eloquaDeleteRow")) {
      // DELETE is REST only, and only its expression columns are checked against the table.
      if (useBulkApi)
        throw ErrorMessages.newError("The operation '{0}' is not supported in Bulk API.", new Object[] { "DELETE" });
      ColumnInfo2[] columns = getColumns(getTableName(this.requestContext.getParameter("elementName")));
      checkExpressionColumns(this.query.getDelete().getExpressions(), columns);
      requestContext.submit( new  DeleteRowOperation(), this.requestData, this );
    } else if ( (operationName.equals("CreateExportDefinition") ) ||
               (operationName.equals("GetExportDefinition") ) ||
               (operationName.equals("DeleteExport") ) ||
               (operationName.equals("GetSyncLogs") ) )
    {
      // The export operations require the Bulk API; they are marked as procedures and run through
      // BulkExportHandler with the connection property set to update.
      if(!useBulkApi)
        throw ErrorMessages.newError("Bulk export failed: {0}",new Object[] { "Property UseBulkApi should be set to true" });

      this.setConnectionProperty(operationName, "update");
      this.requestData.setValue("isProcedure", "true");

      requestContext.submit( new BulkExportHandler(), this.requestData, this );
    }
    else if (operationName.equalsIgnoreCase("SubscribeContacts") || operationName.equalsIgnoreCase("UnsubscribeContacts")) {
      if (!useBulkApi) {
        throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] { "Property UseBulkApi should be set to true" });
      }

      setConnectionProperty(operationName, "update");

      if (operationName.equalsIgnoreCase("SubscribeContacts")){
        this.requestData.setValue("actionStatus", "subscribed");
      }
      else{
        this.requestData.setValue("actionStatus", "unsubscribed");
      }
      this.requestData.setValue("isProcedure", "true");

      prepareContactUpload(this.requestData);

      requestContext.submit( new BulkImportCommand(), this.requestData, this );
    }
    else if (operationName.equalsIgnoreCase("ClearImportDefinitions")) {
      if (!useBulkApi) {
        throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] { "Property UseBulkApi should be set to true" });
      }

      this.requestData.setValue("isProcedure", "true");

      setConnectionProperty("ClearImportDefinitions", "update");

      requestContext.submit(new BulkImportCommand(), this.requestData, this);
    }
    else if (operationName.equalsIgnoreCase("AddRemoveSecurityGroupUser")){

      if(useBulkApi)
        throw ErrorMessages.newError("The operation '{0}' is not supported in Bulk API.", new Object[] { "AddRemoveSecurityGroupUser" });

      // patchmethod "add" maps to insert and "remove" to delete; any other value leaves the
      // connection property unset before the patch is submitted.
      if(SettingsUtil.equalsText("add",this.requestData.getValue("patchmethod")))
        this.setConnectionProperty("AddRemoveSecurityGroupUser","insert");
      else if(SettingsUtil.equalsText("remove",this.requestData.getValue("patchmethod")))
        this.setConnectionProperty("AddRemoveSecurityGroupUser","delete");

      requestContext.submit( new SecurityGroupUserPatch(), this.requestData, this );
    }
    else {
      throw ErrorMessages.newError("The following operation is not supported: {0}", new Object[] { operationName });
    }
  }

  private void uploadRows(String selectInsert, ResponseRecord request) throws DriverException {
    SqlStatement selectStatement = SqlStatement.parse(selectInsert);
    SelectQuery selectQuery = selectStatement.getSelect();
    String select = selectQuery.getXml();

    ResponseRecord[] rows = fetchRecords(select);
    int rowCount = rows.length;
    if (rowCount <= 0) {
      return;
    }

    ColumnList updateColumns = this.query.getInsert().getColumnList();

    Vector simplecolumnNames = new Vector();
    for (int i = 0; i < updateColumns.size(); i++){
      simplecolumnNames.add(((Column)updateColumns.get(i)).getName().toLowerCase());
    }
    // Import fields come from the lowercased INSERT column names, and the external id column is
    // taken from the first fetched row.
    fillImportFields(request, simplecolumnNames, rows[0].getValue("externalidcolumn"));

    int pseudoColumnsCount = request.getCount("pseudoColumn");
    for (int c = 0; c < pseudoColumnsCount; c++) {
      String pseudoColName = request.getValueAt("pseudoColumn", c);
      // Pseudo-column values are taken from the first row only and apply to every batch.
      request.setValue(pseudoColName, rows[0].getValue(pseudoColName));
    }

    // The three arrays are parallel, indexed by field position as fillImportFields stored them.
    int colCount = request.getCount("fieldName");

    String[] realColumnNames = new String[colCount];
    String[] simpleColumnNames = new String[colCount];
    String[] columnTypes = new String[colCount];
    for (int x = 0; x < colCount; x++) {
      simpleColumnNames[x] = request.getValueAt("fieldsimplecolumnname", x);
      realColumnNames[x] = request.getValueAt("fieldName", x);
      columnTypes[x] = request.getValueAt("fieldType", x);
    }

    // Example: 4500 rows with the default batch size of 2000 are submitted as 2000, 2000 and then
    // 500 after the loop. A batch size of zero or less never triggers the in-loop submit, so all
    // rows go in one submission after the loop.
    int batchSize = SettingsUtil.parseIntOrDefault(this.connection.getProperty("batchsize"), 2000);

    int uploadDataCounter = 0;
    Vector uploadData = new Vector();
    for (int r = 0; r < rowCount; r++) {
      String[] value = new String[colCount];
      for (int v = 0; v < colCount; v++) {
        // Values are looked up by simple column name and formatted by field type before being
        // serialized.
        value[v] = formatValue(rows[r].getValue(simpleColumnNames[v]), columnTypes[v], true);
      }
      uploadData.add(value);
      uploadDataCounter++;

      if ((batchSize > 0) && (uploadDataCounter == batchSize)) {
        request.setObject("connectionobject", this.connectionObject);
        request.setValue("UploadData",buildJsonArray(realColumnNames, columnTypes, uploadData));
        request.setValue("UploadRowCount", "" + uploadData.size());
        ((BulkRequestContext)this.requestContext).submit(new BulkImportCommand(), request, this);

        uploadData.clear();
        uploadDataCounter = 0;
      }
    }

    if (uploadDataCounter > 0) {
      request.setValue("UploadData", buildJsonArray(realColumnNames, columnTypes, uploadData));
      request.setValue("UploadRowCount", "" + uploadData.size());
      ((BulkRequestContext)this.requestContext).submit(new BulkImportCommand(), request, this);
    }

    setResultInfo(this.results);
    // the statement's count of affected rows: the rows the imports took
    this.requestContext.putParameter("@affectedrows", "" + this.results.size());
    this.requestContext.flush();
  }

  /**
   * Uploads one row through the Bulk import; fields whose value is the text "nullValue" are sent
   * as null.
   */
  private void uploadSingleRow(ResponseRecord request) throws DriverException {
    // Field names, types and values are parallel lists read by index; a value equal to "nullValue"
    // leaves its slot null, which buildJsonArray writes as JSON null.
    int colCount = request.getCount("fieldname");
    String[] realColumnNames = new String[colCount];
    String[] columnTypes = new String[colCount];
    String[] value = new String[colCount];
    for (int x = 0; x < colCount; x++) {
      realColumnNames[x] = request.getValueAt("fieldname", x);
      columnTypes[x] = request.getValueAt("fieldtype", x);
      if(!SettingsUtil.equalsText(request.getValueAt("fieldvalue", x),"nullValue")){
        value[x] = request.getValueAt("fieldvalue", x);
      }
    }

    int pseudoColumnsCount = request.getCount("pseudoColumn");
    for (int c = 0; c < pseudoColumnsCount; c++) {
      String pseudoColName = request.getValueAt("pseudoColumn", c);
      // Each pseudo column gets the value stored at the same index in pseudoColumnValue.
      request.setValue(pseudoColName, request.getValueAt("pseudoColumnValue", c));
    }

    Vector uploadData = new Vector();
    uploadData.add(value);

    request.setValue("UploadData", buildJsonArray(realColumnNames, columnTypes, uploadData));
    request.setValue("UploadRowCount", "1");
    ((BulkRequestContext)this.requestContext).submit(new BulkImportCommand(), request, this);

    // The affected count is 1 or 0, taken from the first collected result.
    setAffectedRows(this.results);
  }

  /**
   * Builds one JSON object per row, with commas only between items, keyed by the real column
   * names. Values of type string, date or datetime are quoted with quoteJson; others are appended
   * as they are, so they must already be JSON literals. Example: types (string, number) and the
   * row ("Ann", null) give an object whose second member is a bare null.
   */
  private String buildJsonArray(String[] realColumnNames, String[] columnTypes, Vector uploadData) throws DriverException {
    StringBuffer json = new StringBuffer();

    json.append("[");
    for (int i = 0; i < uploadData.size(); i++) {
      if (i > 0) {
        json.append(",");
      }

      json.append("{");
      String[] value = (String[])uploadData.get(i);
      for (int c = 0; c < value.length; c++) {
        if (c > 0) {
          json.append(",");
        }

        json.append(SettingsUtil.quoteJson(realColumnNames[c]));
        json.append(":");

        if ((SettingsUtil.equalsText("string", columnTypes[c])) || (SettingsUtil.equalsText("date", columnTypes[c])) || (SettingsUtil.equalsText("datetime", columnTypes[c])))
          json.append(value[c] == null ? "null" : SettingsUtil.quoteJson(value[c]));
        else {
          json.append(value[c] == null ? "null" : value[c]);
        }
      }
      json.append("}");
    }
    json.append("]");
    return json.toString();
  }

  /**
   * Writes one LastResultInfo record per collected result. The column definitions are empty, and
   * each record carries its own name-to-index map instead.
   */
  public void setResultInfo(Vector results) throws DriverException {
    ResultInfoWriter writer = this.connection.openWriter();
    ColumnInfo2[] columns = new ColumnInfo2[0];
    try {
      writer.beginTable("LastResultInfo");
      writer.defineColumns(columns);
    }
    catch (Exception ex) {
      throw ErrorUtil.wrap(ex);
    }

    for (int x = 0; x < results.size(); x++) {
      ResponseRecord record = new ResponseRecord();
      record.setMetadata(true);

      ResponseItem result = (ResponseItem)results.get(x);

      String id = result.get("id");
      int i = 0;
      HashMap columnIndexes = new HashMap();
      Vector values = new Vector();
      // A missing or unparseable success flag counts as False.
      boolean success = SettingsUtil.parseBoolOrDefault(result.get("success"), false);

      columnIndexes.put("Success", Integer.valueOf(i++));
      columnIndexes.put("ErrorStatusCode", Integer.valueOf(i++));
      columnIndexes.put("ErrorMessage", Integer.valueOf(i++));
      columnIndexes.put("ErrorDescription", Integer.valueOf(i++));

      values.add(success ? "True" : "False");
      values.add(result.get("errors_statuscode"));
      values.add(result.get("errors_message"));

      if (success)
        values.add("");
      else {
        values.add(result.get("errors_statuscode"));
      }

      // The id column is added only when the result has an id, so records can have four or five
      // columns.
      if (!SettingsUtil.isNullOrEmpty(id)) {
        columnIndexes.put("id", Integer.valueOf(i++));
        values.add(id);
      }

      record.setColumnIndexes(columnIndexes);
      record.setValues(values);

      try {
        writer.writeRecord("LastResultInfo", record);
      }
      catch (Exception ex)
      {
        throw ErrorUtil.wrap(ex);
      }
    }
  }

  public void setAffectedRows(Vector results) throws DriverException {
    // Any outcome other than a first result whose success text equals "true" gives 0, including
    // when there are no results at all.
    if ((results.size() > 0) && (SettingsUtil.equalsText("true", ((ResponseItem)results.get(0)).get("success"))))
      this.requestContext.putParameter("@affectedrows", "1");
    else {
      this.requestContext.putParameter("@affectedrows", "0");
    }
    this.requestContext.flush();
  }

  /**
   * Needs non-empty ContactIds and EmailGroupID. Example: ContactIds "12, 34" becomes a two-item
   * array whose ID members hold "12" and "34" as trimmed, quoted text.
   */
  private void prepareContactUpload(ResponseRecord request) throws DriverException {
    String contactIds = request.getValue("ContactIds");
    if (SettingsUtil.isNullOrEmpty(contactIds)) {
      throw ErrorMessages.newError("The parameter {0} can not be null or empty.", new Object[] { "ContactIds" });
    }

    if (SettingsUtil.isNullOrEmpty(request.getValue("EmailGroupID"))) {
      throw ErrorMessages.newError("The parameter {0} can not be null or empty.", new Object[] { "EmailGroupID" });
    }

    String[] contactIdList = SettingsUtil.splitText(contactIds, ",");

    StringBuffer json = new StringBuffer();
    int totalIds = contactIdList.length;

    json.append("[");
    for (int i = 0; i < totalIds; i++) {
      if (i > 0) json.append(",");
      json.append("{");
      json.append(SettingsUtil.quoteJson("ID")).append(":").append(SettingsUtil.quoteJson(contactIdList[i].trim()));
      json.append("}");
    }
    json.append("]");

    // The upload is described as a single ID field bound to the Contact id statement, on the
    // Contact element.
    request.setValue("UploadData", json.toString());
    request.setValue("fieldname", "ID");
    request.setValue("fieldstatement", "{{Contact.Id}}");
    request.setValue("identifierFieldName", "ID");
    request.setValue("elementName", "Contact");
  }

  @Override
  public String getText()
  {
    return "";
  }

  /**
   * Outside Bulk inserts, each result triggers a flush. The response must be a
   * ResultResponseRecord, since its item is what gets stored.
   */
  @Override
  public void addResult(ResponseRecord response) throws DriverException {
    if (!this.selectInsert) {
      this.requestContext.flush();
    }
    this.results.add(((ResultResponseRecord)response).getItem());
  }

  /**
   * Reads every record of the cursor and releases each one. lastNext ends up as the last record's
   * rows@next, which may be null and then stops the paging loop in execute. The counter restarts
   * with each cursor, so with pageSize 1000 only a cursor's 1000th row can set nextOffset, and a
   * 999-row cursor never does.
   */
  public void captureNextPage(ResultCursor cursor, int pageSize) throws DriverException {
    int counter = 0;
    this.lastNext = null;
    while (cursor.hasNext()) {
      counter++;
      ResponseRecord record = cursor.nextRecord();
      this.rowsRead++;
      this.lastNext = record.getValue("rows@next");

      if (counter == pageSize)
      {
        String offset = record.getValue("EloquaOffset");
        String nextToken = record.getValue("rows@next");
        if ((!SettingsUtil.isNullOrEmpty(offset)) && (!SettingsUtil.isNullOrEmpty(nextToken))) {
          this.nextOffset = offset;
          this.nextToken = nextToken;
        }
      }
      cursor.release(this.requestContext);
    }
  }

  /**
   * Reads comma-separated pairs of the form card.field=object.field and uses the first pair whose
   * card name matches dataCardName; pairs without exactly two parts on either side are skipped.
   * The target must be Contact, Account or Company, Company fields are looked up in Account, and
   * both fields must exist or an error is thrown. Example: "Form_A.F1=Account.Name" for Form_A
   * sets the entity type to Company.
   */
  private void applyDataCardMapping(ResponseRecord request, String dataCardName) throws DriverException
  {
    String mapDataCardsRelationShip = request.getValue("mapDataCardsRelationShip");
    if (SettingsUtil.isNullOrEmpty(mapDataCardsRelationShip))
    {
      return;
    }

    String[] cardFields = SettingsUtil.splitTokens(mapDataCardsRelationShip, true, ',', true, true);
    if (cardFields == null)
    {
      return;
    }

    String dataCardFieldName = "";
    String contactObjectName = "";
    String contactFieldName = "";
    for (int i = 0; i < cardFields.length; i++)
    {
      String[] cardField = SettingsUtil.splitTokens(cardFields[i], true, '=', false, true);
      if ((cardField == null) || (cardField.length != 2))
      {
        continue;
      }

      String[] cardFieldParts = SettingsUtil.splitTokens(cardField[0], true, '.', false, true);
      if ((cardFieldParts == null) || (cardFieldParts.length != 2) || (!SettingsUtil.equalsText(dataCardName, cardFieldParts[0])))
      {
        continue;
      }

      String[] contactFieds = SettingsUtil.splitTokens(cardField[1], true, '.', false, true);
      if ((contactFieds == null) || (contactFieds.length != 2))
      {
        continue;
      }

      dataCardFieldName = cardFieldParts[1];

      contactObjectName = contactFieds[0];
      contactFieldName = contactFieds[1];

      break;
    }

    if ((SettingsUtil.isNullOrEmpty(dataCardFieldName)) || (SettingsUtil.isNullOrEmpty(contactObjectName)) || (SettingsUtil.isNullOrEmpty(contactFieldName)))
      return;
    if ((!SettingsUtil.equalsText("Contact", contactObjectName)) && (!SettingsUtil.equalsText("Account", contactObjectName)) && (!SettingsUtil.equalsText("Company", contactObjectName)))
    {
      return;
    }

    ColumnInfo2 contactColumn = null;
    if (SettingsUtil.equalsText("Company", contactObjectName))
      contactColumn = findField("Account", contactFieldName);
    else {
      contactColumn = findField(contactObjectName, contactFieldName);
    }
    ColumnInfo2 cardColumn = findField(this.getTableName(dataCardName), dataCardFieldName);
    if (contactColumn == null)
    {
      throw ErrorMessages.newError("The '" + contactFieldName + "' field could not be found in '" + contactObjectName + "' table.");
    }

    if (cardColumn == null)
    {
      throw ErrorMessages.newError("The '" + dataCardFieldName + "' field could not be found in '" + dataCardName + "' table.");
    }

    String cardFieldName = cardColumn.getProperty("internalcolumnname");

    // The entity side uses the contact column's statement property, while the source side uses the
    // card column's internal column name.
    request.setValue("mapDataCardsEntityField", contactColumn.getProperty("statement"));
    request.setValue("mapDataCardsSourceField", cardFieldName);

    if (SettingsUtil.equalsText("Account", contactObjectName))
      request.setValue("mapDataCardsEntityType", "Company");
    else
      request.setValue("mapDataCardsEntityType", contactObjectName);
  }

  /**
   * Returns the first column of the table whose name or internal column name matches; errors while
   * reading the columns are wrapped.
   */
  private ColumnInfo2 findField(String tableName, String columnName)
    throws DriverException
  {
    ColumnInfo2 column = null;
    ColumnInfo2[] columns;
    try
    {

    	ConnectionWrapper connectionWrapper = (ConnectionWrapper) this.requestContext.getAttribute("connection");

		if (connectionWrapper == null)
		{
			// Without a connection attribute no lookup is possible, so null is returned and
			// applyDataCardMapping reports the field as not found.
			return column;
		}
		
    	columns = SettingsParser.parseColumns((ConnectionSettings2) connectionWrapper, tableName);
    }
    catch (Exception ex) {
      throw ErrorUtil.wrap(ex);
    }

    for (int col = 0; col < columns.length; col++)
    {
      column = columns[col];
      if ((!SettingsUtil.equalsText(columnName, columns[col].getName())) && (!SettingsUtil.equalsText(columnName, column.getProperty("internalcolumnname"))))
      {
        continue; }
      return column;
    }

    return null;
  }
}

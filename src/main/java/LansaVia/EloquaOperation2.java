/*
 * Runs one of three named operations through the REST client: a search that drains a query into
 * the client, and an update and an append that build a JSON option-list body into params under
 * "uploadData" and send it. execute reads the "operation" option, fills params, rejects bulk mode
 * and then dispatches. When the INSERT or UPDATE takes its rows from a sub-select, the payload
 * builders record rowCount and rowId. onRowResult then captures returned ids into lastRowId, and
 * writeResultInfo turns these into LastResultInfo rows once send returns. These fields are shared
 * state, so a builder must run before send, and send before writeResultInfo.
 */
package LansaVia;

import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

public class EloquaOperation2 extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {

   /**
    * Id of the element being updated. Either update builder sets it, and execute copies it into
    * params "id" right after, so the builder has to run first.
    */
   private String rowId;
   /**
    * List name taken from the first source row or from the statement's column value. Every element
    * in one payload must carry this same name.
    */
   private String optionListName;
   /**
    * Last non-empty "id" seen in a response while hasSourceRow is set. If none came back it stays
    * null, and null is then written as the Id of every result row.
    */
   private String lastRowId;

   /**
    * Set only when an INSERT or UPDATE takes its rows from a sub-select. It gates both id capture
    * in onRowResult and whether writeResultInfo runs.
    */
   private boolean hasSourceRow;
   /**
    * Number of rows fetched by a sub-select builder. It is left unchanged (0 on a new instance)
    * when the sub-select yields nothing, and then no result rows are written.
    */
   private int rowCount;

   private Vector pendingRows = new Vector();

   @Override
   public void execute(RequestContext request) throws DriverException {
      this.initialize(request, Boolean.valueOf(false));
      String operation = this.client.getOption("operation");
      // A missing or empty operation option fails before any parameters are built.
      if (SettingsUtil.isEmpty(operation)) {
         throw ErrorMessages.newError("No operation was specified for executeOperation.");
      } else {
         boolean rowRequest = true;
         this.populateParams(this.params, rowRequest);
         String elementName = this.params.get("elementName");

         boolean useBulkAPI = this.isBulkApiEnabled(this.params, elementName);
         // Only the REST path is implemented here, so any request that resolves to bulk mode is
         // rejected before dispatch.
         if (useBulkAPI) {
            throw ErrorMessages.newError("The bulk operation is not supported in REST API. Set the UseBulkAPI property to True.");
         } else {
            if (operation.equals("eloquaSearch")) {
               // Search defaults depth to "complete" unless the caller already supplied a value.
               if (this.params.get("depth") == null) {
                  this.params.put("depth", "complete");
               }

               if (this.query.getFrom() != null && this.query.getFrom().hasJoin()) {
                  throw ErrorMessages.newError("The keyword 'JOIN' is not supported.");
               }

               this.fillQueryParams(this.params, useBulkAPI, elementName);
               QueryHelper queryHelper = this.client.createQuery(new SelectTable(), this.params);
               // The timeout is the BulkQueryTimeout setting plus one, times 60. With the default
               // of 25 that gives 26 * 60 = 1560.
               queryHelper.setTimeout((SettingsUtil.toInt(this.params.get("BulkQueryTimeout"), 25) + 1) * 60);
               queryHelper.setFetchMode(1);
               // Every page is drained before the helper is closed. If reading throws, close on
               // the next line is not reached.
               this.drainQuery(queryHelper);
               queryHelper.close();
            } else if (operation.equals("eloquaUpdateRow")) {
               SqlStatement2 segs = this.query.getStatement();
               // With a sub-select source, all fetched rows go into one request and result info is
               // written afterwards. Otherwise the statement's own values and its id criterion
               // build a single-element body, and no result table is written.
               if (segs instanceof UpdateStatement && ((UpdateStatement) segs).getSourceSelect() != null) {
                  this.hasSourceRow = true;
                  this.buildUpdatePayload(this.params, ((UpdateStatement) segs).getSourceSelect());
                  // rowId was set by whichever builder ran just above.
                  this.params.put("id", this.rowId);
                  EloquaUpdateCommand segs1 = new EloquaUpdateCommand();
                  this.client.send(segs1, this.params, this);
                  this.writeResultInfo(this.lastRowId, this.rowCount);
               } else {
                  this.buildUpdatePayloadFromRow(this.params);
                  this.params.put("id", this.rowId);
                  EloquaUpdateCommand segs1 = new EloquaUpdateCommand();
                  this.client.send(segs1, this.params, this);
               }
            } else {
               // Any name other than the three known operations fails here, and the message
               // includes the name that was given.
               if (!operation.equals("eloquaAppendRow")) {
                  throw ErrorMessages.newError("The following operation is not supported: {0}", new Object[]{operation});
               }

               SqlStatement2 ic = this.query.getStatement();
               // This follows the same split as the update branch: sub-select rows plus result
               // info, or one element from the statement's own columns.
               if (ic instanceof InsertStatement && ((InsertStatement) ic).getSourceSelect() != null) {
                  this.hasSourceRow = true;
                  this.buildRowsPayload(this.params, ((InsertStatement) ic).getSourceSelect());
                  InsertRowOperation eloquaCommand = new InsertRowOperation();
                  this.client.send(eloquaCommand, this.params, this);
                  this.writeResultInfo(this.lastRowId, this.rowCount);
               } else {
                  this.buildAppendPayload(this.params);
                  InsertRowOperation eloquaCommand = new InsertRowOperation();
                  this.client.send(eloquaCommand, this.params, this);
               }
            }

         }
      }
   }

   @Override
   public void onRowResult(ResponseRecord rec) throws DriverException {
      // The returned id is kept only in sub-select mode. An empty id does not overwrite one seen
      // earlier.
      if (this.hasSourceRow && !SettingsUtil.isEmpty(rec.get("id"))) {
         this.lastRowId = rec.get("id");
      }

      // The client is told a row completed for every response record, whatever the mode.
      this.client.rowCompleted();
   }


   @Override
   public String getLabel() {
      return null;
   }

   /**
    * Pulls results into the client until the helper reports nothing more. Closing the helper is
    * left to the caller.
    */
   private void drainQuery(QueryHelper queryHelper) throws DriverException {
      while (queryHelper.hasMore()) {
         queryHelper.readNext(this.client);
      }

   }

   /**
    * Runs the sub-select and builds
    * {"name":N,"elements":[{"type":T,"displayName":D,"value":V},...]} with one element per row. If
    * the sub-select returns null or no rows, nothing is put into params, so the send that follows
    * goes out without uploadData.
    */
   private void buildRowsPayload(ResponseRecord newRow, SqlStatement2 sql) throws DriverException {
      ResponseRecord[] rows = this.fetchRecords(sql.getSql());
      if (rows != null && rows.length != 0) {
         this.rowCount = rows.length;
         StringBuffer strBuf = new StringBuffer();
         strBuf.append("{");
         this.optionListName = rows[0].get("name");
         if (SettingsUtil.isEmpty(this.optionListName)) {
            throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Name"});
         }

         strBuf.append("\"name\"");
         strBuf.append(":");
         strBuf.append(SettingsUtil.toJsonString(this.optionListName));
         strBuf.append(",");
         strBuf.append("\"elements\"");
         strBuf.append(":[");

         // Every row must carry the same name as the first row, as judged by
         // SettingsUtil.sameValue. Otherwise the whole build fails.
         for (int rowIndex = 0; rowIndex < rows.length; ++rowIndex) {
            ResponseRecord row = rows[rowIndex];
            if (!SettingsUtil.sameValue(this.optionListName, row.get("name"))) {
               throw ErrorMessages.newError("The Column \'{0}\' value is not consistent for table OptionListElement.", new Object[]{"Name"});
            }

            // A comma goes before every element except the first, so two rows give [{...},{...}].
            if (rowIndex > 0) {
               strBuf.append(",");
            }

            String type = row.get("type");
            // A missing type, displayName or value in any row throws. Because the buffer is stored
            // only at the end, params never receive a partial body.
            if (SettingsUtil.isEmpty(type)) {
               throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Type"});
            }

            strBuf.append("{");
            strBuf.append("\"type\"");
            strBuf.append(":");
            strBuf.append(SettingsUtil.toJsonString(type));
            strBuf.append(",");
            if (SettingsUtil.isEmpty(row.get("displayName"))) {
               throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"DisplayName"});
            }

            strBuf.append("\"displayName\"");
            strBuf.append(":");
            strBuf.append(SettingsUtil.toJsonString(row.get("displayName")));
            strBuf.append(",");
            if (SettingsUtil.isEmpty(row.get("value"))) {
               throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Value"});
            }

            strBuf.append("\"value\"");
            strBuf.append(":");
            strBuf.append(SettingsUtil.toJsonString(row.get("value")));
            strBuf.append("}");
         }

         strBuf.append("]");
         strBuf.append("}");
         // The finished body goes into the shared params for the send that execute issues next.
         newRow.put("uploadData", strBuf.toString());
      }
   }

   /**
    * Builds a single-element body from the INSERT's own column values. It has the same shape and
    * required fields as the sub-select form but sets neither rowCount nor the optionListName
    * field.
    */
   private void buildAppendPayload(ResponseRecord newRow) throws DriverException {
      ColumnList cols = this.query.getStatement().getColumns();
      StringBuffer strBuf = new StringBuffer();
      strBuf.append("{");
      String optionListName = SettingsParser.getColumnValue(cols, "name");
      if (SettingsUtil.isEmpty(optionListName)) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Name"});
      }

      strBuf.append("\"name\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(optionListName));
      strBuf.append(",");
      strBuf.append("\"elements\"");
      // ":[{" opens both the array and its only element at once, and "}]" below closes both.
      strBuf.append(":[{");
      String type = SettingsParser.getColumnValue(cols, "type");
      if (SettingsUtil.isEmpty(type)) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Type"});
      }

      strBuf.append("\"type\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(type));
      strBuf.append(",");
      String displayName = SettingsParser.getColumnValue(cols, "displayName");
      if (SettingsUtil.isEmpty(displayName)) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"DisplayName"});
      }

      strBuf.append("\"displayName\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(displayName));
      strBuf.append(",");
      String value = SettingsParser.getColumnValue(cols, "value");
      if (SettingsUtil.isEmpty(value)) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"value"});
      }

      strBuf.append("\"value\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(value));
      strBuf.append("}]");
      strBuf.append("}");
      newRow.put("uploadData", strBuf.toString());
   }

   /**
    * Works like buildRowsPayload but adds a top-level "id". The first row's id and name become
    * rowId and optionListName, and every row must match both, so one request updates the elements
    * of a single list.
    */
   private void buildUpdatePayload(ResponseRecord newRow, SqlStatement2 sql) throws DriverException {
      ResponseRecord[] rows = this.fetchRecords(sql.getSql());
      if (rows != null && rows.length != 0) {
         this.rowCount = rows.length;
         // The first row's id must be non-empty before any body is built.
         this.rowId = rows[0].get("id");
         if (SettingsUtil.isEmpty(this.rowId)) {
            throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Id"});
         }

         this.optionListName = rows[0].get("name");
         if (SettingsUtil.isEmpty(this.optionListName)) {
            throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Name"});
         }

         StringBuffer strBuf = new StringBuffer();
         strBuf.append("{");
         strBuf.append("\"id\"");
         strBuf.append(":");
         strBuf.append(SettingsUtil.toJsonString(this.rowId));
         strBuf.append(",");
         strBuf.append("\"name\"");
         strBuf.append(":");
         strBuf.append(SettingsUtil.toJsonString(this.optionListName));
         strBuf.append(",");
         strBuf.append("\"elements\"");
         strBuf.append(":[");

         for (int rowIndex = 0; rowIndex < rows.length; ++rowIndex) {
            ResponseRecord row = rows[rowIndex];
            if (!SettingsUtil.sameValue(this.optionListName, row.get("name"))) {
               throw ErrorMessages.newError("The Column \'{0}\' value is not consistent for table OptionListElement.", new Object[]{"Name"});
            }

            // The id check uses the same comparison as the name check. A row with a different id
            // fails the whole update.
            if (!SettingsUtil.sameValue(this.rowId, row.get("id"))) {
               throw ErrorMessages.newError("The Column \'{0}\' value is not consistent for table OptionListElement.", new Object[]{"Id"});
            }

            if (rowIndex > 0) {
               strBuf.append(",");
            }

            String type = row.get("type");
            if (SettingsUtil.isEmpty(type)) {
               throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Type"});
            }

            strBuf.append("{");
            strBuf.append("\"type\"");
            strBuf.append(":");
            strBuf.append(SettingsUtil.toJsonString(type));
            strBuf.append(",");
            String displayName = row.get("displayName");
            if (SettingsUtil.isEmpty(displayName)) {
               throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"DisplayName"});
            }

            strBuf.append("\"displayName\"");
            strBuf.append(":");
            strBuf.append(SettingsUtil.toJsonString(displayName));
            strBuf.append(",");
            String value = row.get("value");
            if (SettingsUtil.isEmpty(value)) {
               throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Value"});
            }

            strBuf.append("\"value\"");
            strBuf.append(":");
            strBuf.append(SettingsUtil.toJsonString(row.get("value")));
            strBuf.append("}");
         }

         strBuf.append("]");
         strBuf.append("}");
         newRow.put("uploadData", strBuf.toString());
      }
   }

   /**
    * Takes the id from the statement's criteria via findCriteriaValue and the type, displayName
    * and value from the statement's columns, then builds a one-element body.
    */
   private void buildUpdatePayloadFromRow(ResponseRecord newRow) throws DriverException {
      ColumnList cols = this.query.getStatement().getColumns();
      StringBuffer strBuf = new StringBuffer();
      strBuf.append("{");
      this.rowId = this.findCriteriaValue(this.query, "id");
      if (SettingsUtil.isEmpty(this.rowId)) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Id"});
      }

      strBuf.append("\"id\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(this.rowId));
      strBuf.append(",");
      this.optionListName = SettingsParser.getColumnValue(cols, "name");
      if (SettingsUtil.isEmpty(this.optionListName)) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Name"});
      }

      strBuf.append("\"name\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(this.optionListName));
      strBuf.append(",");
      strBuf.append("\"elements\"");
      // The type check runs after "elements" is appended but before ":[{". Any throw discards the
      // buffer, so this order of checks and appends never changes the output.
      if (SettingsUtil.isEmpty(SettingsParser.getColumnValue(cols, "type"))) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Type"});
      }

      strBuf.append(":[{");
      strBuf.append("\"type\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(SettingsParser.getColumnValue(cols, "type")));
      strBuf.append(",");
      if (SettingsUtil.isEmpty(SettingsParser.getColumnValue(cols, "displayName"))) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"DisplayName"});
      }

      strBuf.append("\"displayName\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(SettingsParser.getColumnValue(cols, "displayName")));
      strBuf.append(",");
      if (SettingsUtil.isEmpty(SettingsParser.getColumnValue(cols, "value"))) {
         throw ErrorMessages.newError("The Column \'{0}\' value is missing for table OptionListElement.", new Object[]{"Value"});
      }

      strBuf.append("\"value\"");
      strBuf.append(":");
      strBuf.append(SettingsUtil.toJsonString(SettingsParser.getColumnValue(cols, "value")));
      strBuf.append("}]");
      strBuf.append("}");
      newRow.put("uploadData", strBuf.toString());
   }

   // Fills the LastResultInfo table with one success row per processed element.
   private void writeResultInfo(String lastRowId, int rowCount) throws DriverException {
      TableHandle th = this.session.getTableHandle();
      // Six VARCHAR(255) columns. Their order matches both the colMap indexes and the order in
      // which values are added below.
      ColumnInfo2[] columns = new ColumnInfo2[]{new ColumnInfo2("Success", Types.VARCHAR, 255), new ColumnInfo2("ErrorStatusCode", Types.VARCHAR, 255), new ColumnInfo2("ErrorMessage", Types.VARCHAR, 255),
         new ColumnInfo2("ErrorDescription", Types.VARCHAR, 255), new ColumnInfo2("AffectedRows", Types.VARCHAR, 255), new ColumnInfo2("Id", Types.VARCHAR, 255)};

      try {
         // Any failure while creating the table or setting its columns is rewrapped by
         // ErrorUtil.wrap.
         th.createTable("LastResultInfo");
         th.setColumns(columns);
      } catch (Exception e) {
         throw ErrorUtil.wrap((Throwable) e);
      }

      HashMap colMap = new HashMap();
      // colMap is filled only when rows will be written. With rowCount 0 the table is created but
      // stays empty.
      if (rowCount > 0) {
         colMap.put("Success", Integer.valueOf(0));
         colMap.put("ErrorStatusCode", Integer.valueOf(1));
         colMap.put("ErrorMessage", Integer.valueOf(2));
         colMap.put("ErrorDescription", Integer.valueOf(3));
         colMap.put("AffectedRows", Integer.valueOf(4));
         colMap.put("Id", Integer.valueOf(5));
      }

      // Every row is identical: Success "True", three empty error fields, AffectedRows "1" and Id
      // lastRowId. For example, rowCount 3 writes three such rows.
      for (int row = 0; row < rowCount; ++row) {
         ResponseRecord values1 = new ResponseRecord();
         values1.setNewRow(true);
         Vector values = new Vector();
         values.add("True");
         values.add("");
         values.add("");
         values.add("");
         String newValue = "1";
         values.add(newValue);
         values.add(lastRowId);
         // The shared colMap maps each column name to its position in the values Vector.
         values1.setColumnIndexes(colMap);
         values1.setValues(values);

         try {
            th.insertRow("LastResultInfo", values1);
         } catch (Exception e) {
            throw ErrorUtil.wrap((Throwable) e);
         }
      }

   }
}

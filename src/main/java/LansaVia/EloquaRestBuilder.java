/*
 * Builds request parameters, URLs and JSON bodies for the remote REST and Bulk APIs from a parsed
 * SQL statement and the request settings. initialize must run first: it binds the request context,
 * the connection, the parsed query and one shared ResponseRecord. Every fill method writes into
 * that record. The fill methods add repeated "#"-suffixed entries such as field names, types,
 * values, statements and column mappings, plus scalar criteria, limits and identifiers.
 * getRequestUrl, toJsonRecord, toJsonBody and toPropertyJson later read those entries back by
 * count and index. indexColumns fills columnIndexes and columns, which decide the columns the
 * insert and import fillers visit; static helpers handle time conversion, WHERE-tree lookups and
 * small string formatting.
 */
package LansaVia;

import static LansaVia.SettingsUtil.describe;
import static LansaVia.SettingsUtil.applySettings;
import static LansaVia.SettingsUtil.containsText;
import static LansaVia.SettingsUtil.getBoolean;
import static LansaVia.SettingsUtil.isEqual;
import static LansaVia.SettingsUtil.isNested;
import static LansaVia.SettingsUtil.isNullOrEmpty;
import static LansaVia.SettingsUtil.parseBoolean;
import static LansaVia.SettingsUtil.parseInt;
import static LansaVia.SettingsUtil.quote;
import static LansaVia.SettingsUtil.splitValues;
import static LansaVia.SettingsUtil.startsWithPrefix;
import static LansaVia.SettingsUtil.toIdentifier;
import static LansaVia.SettingsUtil.toVector;
import static LansaVia.SettingsUtil.urlEncode;
import static LansaVia.TypeMapper.toSystemType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

public class EloquaRestBuilder {
    protected RequestContext requestContext = null;
    /**
     * Shared record that every fill method writes into and every builder reads from. initialize
     * creates it only when it is still null, so it survives later initialize calls.
     */
    protected ResponseRecord requestData = null;
    /**
     * Maps each indexed column name to its position in columns. The fillers walk this table's
     * keys, so their "#" entries follow Hashtable enumeration order, not index order.
     */
    protected Hashtable columnIndexes = new Hashtable();
    /**
     * Column metadata in the order indexColumns saw it; positions match the values stored in
     * columnIndexes.
     */
    protected Vector columns = new Vector();

    /**
     * Recreated on every initialize call; all WHERE, limit, offset and sort text comes from it.
     */
    protected ExportFilterBuilder criteriaBuilder;

    protected EloquaConnection connection = null;
    protected String connectionObject = "";
    protected String displayColumnName;
    protected SqlStatement query;
    /**
     * Table-name prefix that marks custom-object tables. initialize falls back to "Custom_" when
     * the connection setting is empty.
     */
    protected String customObjectPrefix;
    /** Other names of requestContext, requestData and connection that some operations use. */
    protected RequestContext client, table;
    protected ResponseRecord params, settings;
    protected EloquaConnection session;

    /**
     * Static lookup from a lowercased element name to the Vector of field names that
     * fillQueryParams copies into the repeated "aggregateFields" slots.
     */
    private static final Hashtable aggregateFieldNames = new Hashtable();

    static {
        aggregateFieldNames.clear();
        Vector htmlContentFields = new Vector();
        htmlContentFields.add("htmlContent");
        // email and landingpage share one Vector instance, so changing its contents affects both
        // keys.
        aggregateFieldNames.put("email", htmlContentFields);
        aggregateFieldNames.put("landingpage", htmlContentFields);

        Vector styleFields = new Vector();
        styleFields.add("style");
        aggregateFieldNames.put("form", styleFields);
    }

    /**
     * Full initialization that passes true as bInitParams to initialize and on to RecordFiller.
     */
    protected void init(RequestContext context) throws DriverException {
        initialize(context, true);
    }

    /**
     * The connection must be stored on the context under "connection". If it is missing, the
     * setting reads below fail with a NullPointerException. After this call query is either the
     * parsed statement or null, and the alias fields point at the same objects.
     */
    protected void initialize(RequestContext context, Boolean bInitParams) throws DriverException {
        requestContext = context;
        criteriaBuilder = new ExportFilterBuilder();
        connection = (EloquaConnection)requestContext.getAttribute("connection");
        connectionObject = connection.getSetting("connectionobject");
        displayColumnName = connection.getSetting("displayColumnName");
        customObjectPrefix = connection.getSetting("CustomObjectPrefix");
        if (isNullOrEmpty(customObjectPrefix))
            customObjectPrefix = "Custom_";
        // a procedure's input named query (CreateExportDefinition) is its SQL text, not the statement
        Object statement = requestContext.getAttribute("query");
        query = statement instanceof SqlStatement ? (SqlStatement) statement : null;

        // Only the first call creates the record; a repeated initialize keeps adding to the
        // existing one.
        if (requestData == null)
            requestData = context.createRecord();
        // Apply Request parameters
        applySettings(context.getSettingsText(), requestData, false);
        populateParams(requestData, bInitParams);
        // Aliases are assigned last, after requestData is guaranteed non-null, and they refer to
        // the same instances as the primary fields.
        client = table = requestContext;
        params = settings = requestData;
        session = connection;
    }

    protected void populateParams(ResponseRecord requestData, boolean bInitParams) throws DriverException {
        // Copies request values into the record through RecordFiller, passing bInitParams through
        // unchanged.
        RecordFiller.fill(requestContext, requestData, bInitParams);
    }

    /**
     * Writes the field entries for an insert or update. For each indexed column that has a value
     * in the statement it adds fieldname#, fieldtype# and fieldvalue# entries, and in bulk mode
     * (bInitParams) also fieldstatement#. It then settles identifierFieldName. query must be
     * non-null because its statement is read directly.
     */
    protected void fillFieldValues(ResponseRecord requestData, boolean bInitParams) throws DriverException {
        String eloquaObjName = requestData.get("elementName");

        // Event and CustomObjects tables are sent as property/value pairs instead of field
        // entries.
        if (isEqual("event", eloquaObjName) || isEqual("CustomObjects", eloquaObjName)) {
            fillPropertyValues(requestData, eloquaObjName);
        }else {

            String externalIdColumn = null;
            boolean hasUniquessConstraint = false;

            SchemaList allColumns = SettingsParser.parseColumns(connection, getTableName(eloquaObjName));
            ResultList allColumnsInfo = new ResultList(allColumns);
            // Columns named in the comma-separated text from joinSortFields are lowercased. Any
            // indexed column found in it is sent as the "nullValue" marker instead of its
            // statement value.
            Vector noSetColumns = toVector(criteriaBuilder.joinSortFields(query.getStatement(), allColumnsInfo).toLowerCase().split(","));
            Enumeration columnNames = columnIndexes.keys();

            ColumnList<Column> smallColumnList = query.getStatement().getColumns();

            // The loop follows Hashtable key order, so the order of the "#" entries is not fixed.
            while (columnNames.hasMoreElements()) {
                String columnName = (String) columnNames.nextElement();
                String fieldValue = SettingsParser.getColumnValue(smallColumnList, columnName);

                if (noSetColumns.contains(columnName.toLowerCase())) {
                    fieldValue = "nullValue";
                }

                // A column without a value in the statement, and not forced to "nullValue", adds
                // nothing.
                if (!isNullOrEmpty(fieldValue)) {
                    int columnIndex = (Integer) columnIndexes.get(columnName);
                    ColumnInfo2 columnInfo = (ColumnInfo2) columns.elementAt(columnIndex);
                    // internalcolumnname wins when present; otherwise the display name is sent.
                    String propName = columnInfo.getProperty("internalcolumnname");
                    if (isNullOrEmpty(propName)) {
                        propName = columnInfo.getName();
                    }
                    // A pseudo column is recorded as a name/value pair and skips the read-only
                    // check and the field entries. The pseudo column externalidcolumn carries, as
                    // its value, the name of the column to use as identifier.
                    boolean isPseudoColumn = getBoolean(columnInfo.getProperty("isPseudoColumn"), false);
                    if (isPseudoColumn) {
                        requestData.put("pseudoColumn#", propName);
                        requestData.put("pseudoColumnValue#", fieldValue);
                        if (isEqual(propName, "externalidcolumn")) {
                            externalIdColumn = fieldValue;
                        }
                        continue;
                    }
                    // Only real columns reach this check, so a read-only pseudo column never
                    // raises the error.
                    if (columnInfo.isReadOnly()) {
                        throw ErrorMessages.newError("Column {0} is read-only.", new Object[]{columnInfo.getName()});
                    }

                    requestData.put("fieldname#", propName);
                    // An explicit SystemDataType property wins; otherwise the column's SQL type is
                    // mapped through TypeMapper.
                    String systemType = columnInfo.getProperty("SystemDataType");
                    if (systemType == null) {
                        systemType = toSystemType(columnInfo.getType());
                    }
                    requestData.put("fieldtype#", systemType);
                    // The "nullValue" marker goes through unformatted. Other values go through
                    // formatValue with bInitParams as isEloqua, so bulk mode turns datetimes into
                    // the configured string format and REST mode turns dates and datetimes into
                    // epoch seconds.
                    requestData.put("fieldvalue#", isEqual("nullValue", fieldValue) ? fieldValue : formatValue(fieldValue, systemType, bInitParams));

                    // Bulk mode needs a statement for each sent column, from "statement" or else
                    // "other:statement"; a column with neither stops the whole request.
                    if(bInitParams) {
                        String statementName = columnInfo.getProperty("statement");
                        if (isNullOrEmpty(statementName))
                            statementName = columnInfo.getProperty("other:statement");
                        if (isNullOrEmpty(statementName))
                            throw ErrorMessages.newError("The column {0} is not supported when using the Bulk API.", new Object[]{propName});
                        requestData.put("fieldstatement#", statementName);

                        // Once a unique column is found it stays the identifier.
                        if (parseBoolean(columnInfo.getProperty("hasUniquenessConstraint"), false)) {
                            externalIdColumn = toIdentifier(propName);
                            hasUniquessConstraint = true;
                        }
                        // With no unique column seen so far, the first string column becomes the
                        // identifier. A column whose name equals the externalidcolumn value then
                        // replaces it. Example: pseudo value "Email", with FirstName (string)
                        // visited before Email: FirstName is picked first, then Email's identifier
                        // form takes over.
                        if (!hasUniquessConstraint && ((isNullOrEmpty(externalIdColumn) && systemType.equals("string")) || isEqual(externalIdColumn, columnInfo.getName()))) {
                            externalIdColumn = toIdentifier(propName);
                        }
                    }
                }
            }

            if (bInitParams) {
                // Check external id column.
                if (isEqual(eloquaObjName, "Contact") && (externalIdColumn == null || !isEqual(externalIdColumn, "C_EmailAddress"))) {
                    throw ErrorMessages.newError("The column [Email Address] must be specified when insert data into table Contact in bulk api.");
                }

                // identifierFieldName may be stored as null for tables other than Contact when no
                // column qualified.
                requestData.put("identifierFieldName", externalIdColumn);
            }
        }
    }

    /**
     * Property-pair counterpart of fillFieldValues for event and custom-object rows. It uses the
     * same "nullValue" rule and the same Hashtable order, and writes propertyname# and
     * propertyvalue# entries that toPropertyJson reads back.
     */
    protected void fillPropertyValues(ResponseRecord requestData, String eloquaObjName) throws DriverException {

        SchemaList allColumns = SettingsParser.parseColumns(connection, getTableName(eloquaObjName));
        ResultList allColumnsInfo = new ResultList(allColumns);
        Vector noSetColumns = toVector(criteriaBuilder.joinSortFields(query.getStatement(), allColumnsInfo).toLowerCase().split(","));
        Enumeration columnNames = columnIndexes.keys();
        ColumnList<Column> smallColumnList = query.getStatement().getColumns();

        while (columnNames.hasMoreElements()) {
            String columnName = (String) columnNames.nextElement();
            String fieldValue = SettingsParser.getColumnValue(smallColumnList, columnName);

            if (noSetColumns.contains(columnName.toLowerCase())) {
                fieldValue = "nullValue";
            }

            if (!isNullOrEmpty(fieldValue)) {
                int columnIndex = (Integer) columnIndexes.get(columnName);
                ColumnInfo2 columnInfo = (ColumnInfo2) columns.elementAt(columnIndex);
                // Here the internal name comes from "other:internalcolumnname" rather than
                // "internalcolumnname", falling back to the display name.
                String propName = columnInfo.getProperty("other:internalcolumnname");
                if (isNullOrEmpty(propName)) {
                    propName = columnInfo.getName();
                }
                if (columnInfo.isReadOnly()) {
                    throw ErrorMessages.newError("Column {0} is read-only.", new Object[]{columnInfo.getName()});
                }

                requestData.put("propertyname#", propName);
                String systemType = columnInfo.getProperty("SystemDataType");
                if (systemType == null) {
                    systemType = toSystemType(columnInfo.getType());
                }
                // isEloqua is always false here, so date and datetime values are sent as epoch
                // seconds.
                requestData.put("propertyvalue#", formatValue(fieldValue, systemType, false));

            }
        }
    }

    /**
     * Writes bulk import field entries for the indexed columns and picks identifierFieldName. Only
     * columns that appear in noSetColumns are sent. The call fails when no identifier can be
     * found, except for ExternalActivity.
     */
    protected void fillImportFields(ResponseRecord requestData, Vector<String> noSetColumns, String externalIdColumn) throws DriverException {
        Enumeration columnNames = columnIndexes.keys();
        // Starts from the caller's external id column name. A later column may switch it to that
        // column's internal name, or to a unique column.
        String firstExternalIdColumn = externalIdColumn;
        String firstExternalIdInternalName = null;
        String firstExternalIdSimpleName = null;
        String firstExternalIdSystemType = null;
        String firstExternalIdStatementName = null;

        String eloquaObjName = requestData.get("elementName");

        // Case-sensitive prefix test against the configured custom-object prefix.
        boolean isCustomObj = eloquaObjName.startsWith(customObjectPrefix);

        while (columnNames.hasMoreElements()) {
            String columnName = (String) columnNames.nextElement();
            int columnIndex = (Integer) columnIndexes.get(columnName);
            ColumnInfo2 columnInfo = (ColumnInfo2) columns.elementAt(columnIndex);
            String simpleColumnName = columnInfo.getName();
            String internalColumnName = columnInfo.getProperty("internalcolumnname");
            if (isNullOrEmpty(internalColumnName)) {
                // The fallback is the identifier form of the display name. fillFieldValues and
                // fillPropertyValues use the raw display name instead.
                internalColumnName = toIdentifier(simpleColumnName);
            }

            // Pseudo columns only record their name and take no part in identifier selection.
            boolean isPseudoColumn = getBoolean(columnInfo.getProperty("isPseudoColumn"), false);
            if (isPseudoColumn) {
                requestData.put("pseudoColumn#", simpleColumnName);
                continue;
            }
            String systemType = columnInfo.getProperty("SystemDataType");
            boolean isIdentifierFieldName = getBoolean(columnInfo.getProperty("isIdentifierFieldName"), false);
            if (systemType == null) {
                systemType = toSystemType(columnInfo.getType());
            }

            boolean hasUniquessConstraint;
            // For standard tables, a flagged identifier column, a uniqueness-constrained column,
            // or the first string column seen while no identifier is known all count as unique.
            // Custom objects and ExternalActivity count only the explicit uniqueness flag.
            if (!isCustomObj && !isEqual(eloquaObjName, "ExternalActivity")) {
                if (isIdentifierFieldName) {
                    hasUniquessConstraint = true;
                } else {
                    // Example: no caller id and a string column Email visited first: Email counts
                    // as unique and becomes the identifier, and every later string column is
                    // judged against that non-empty name.
                    hasUniquessConstraint = parseBoolean(columnInfo.getProperty("hasUniquenessConstraint"), false)
                            || ((isNullOrEmpty(firstExternalIdColumn) && systemType.equals("string")));

                }
            } else {
                hasUniquessConstraint = parseBoolean(columnInfo.getProperty("hasUniquenessConstraint"), false);
            }

            // The string default is applied after the uniqueness rule, so an empty type cannot
            // make a column qualify as the string fallback above.
            if (isNullOrEmpty(systemType)) {
                systemType = "string";
            }
            // An import-specific statement wins over the general "statement" property.
            String statementName = columnInfo.getProperty("other:importstatement");
            if (isNullOrEmpty(statementName)) {
                statementName = columnInfo.getProperty("statement");
            }

            // Columns outside noSetColumns are not sent. For custom objects, a unique one among
            // them is remembered as the fallback identifier; if several qualify, the last visited
            // wins.
            if (!noSetColumns.contains(simpleColumnName.toLowerCase())) {
                if (isCustomObj && hasUniquessConstraint) {
                    // Eloqua custom object add simple name for external id column;
                    firstExternalIdSimpleName = toIdentifier(simpleColumnName);
                    firstExternalIdInternalName = internalColumnName;
                    firstExternalIdSystemType = systemType;
                    firstExternalIdStatementName = statementName;
                }
                continue;
            }
            // A read-only column may still be sent when it serves as the unique identifier.
            if (columnInfo.isReadOnly() && !hasUniquessConstraint) {
                throw ErrorMessages.newError("Column {0} is read-only.", new Object[]{simpleColumnName});
            }
            if (isNullOrEmpty(statementName) || isEqual(statementName, "Unsupported")) {
                throw ErrorMessages.newError("The column {0} is not supported when using the Bulk API.", new Object[]{simpleColumnName});
            }

            requestData.put("fieldsimplecolumnname#", simpleColumnName);
            requestData.put("fieldname#", internalColumnName);
            requestData.put("fieldtype#", systemType);
            requestData.put("fieldstatement#", statementName);

            // Each unique column overwrites the identifier, so the last one visited wins. A column
            // whose display name equals the caller's id switches the identifier to its internal
            // name.
            if (hasUniquessConstraint) {
                firstExternalIdColumn = internalColumnName;
            } else if (!isNullOrEmpty(firstExternalIdColumn) && isEqual(firstExternalIdColumn, simpleColumnName)) {
                firstExternalIdColumn = internalColumnName;
            }
        }

        // For a custom object with no identifier yet, the remembered unique column is appended as
        // one extra field entry. If none was remembered, null entries are written and the check
        // below then fails.
        if (isNullOrEmpty(firstExternalIdColumn) && isCustomObj) {
            requestData.put("fieldsimplecolumnname#", firstExternalIdSimpleName);
            requestData.put("fieldname#", firstExternalIdInternalName);
            requestData.put("fieldtype#", firstExternalIdSystemType);
            requestData.put("fieldstatement#", firstExternalIdStatementName);
            firstExternalIdColumn = firstExternalIdInternalName;
        }

        // ExternalActivity is the only table allowed to go on without an identifier.
        if (isNullOrEmpty(firstExternalIdColumn) && !isEqual(eloquaObjName, "ExternalActivity")) {
            throw ErrorMessages.newError("No primary key found for table.");
        }

        requestData.put("identifierFieldName", firstExternalIdColumn);
    }

    /**
     * Copies equality values for the known id columns from the WHERE clause into the record. Id is
     * always written, possibly as null. The other keys are written only when found. ObjectName is
     * stored as "objectName" and ObjectId as "objectId".
     */
    protected void fillIdentifiers(ResponseRecord requestData, String eloquaObjName) throws DriverException {
        // Add record Id
        if (connection != null &&
                !isEqual(eloquaObjName, "LeadScoringModel") && !isEqual(eloquaObjName, "Visitor")) {
            requestData.put("Id", criteriaBuilder.findEqualValue(query, "id"));

            String contactId = criteriaBuilder.findEqualValue(query, "contactId");
            if (!isNullOrEmpty(contactId)) {
                requestData.put("contactId", contactId);
            }
            String campaignId = criteriaBuilder.findEqualValue(query, "campaignId");
            if (!isNullOrEmpty(campaignId)) {
                requestData.put("campaignId", campaignId);
            }
            String segmentID = criteriaBuilder.findEqualValue(query, "SegmentID");
            if (!isNullOrEmpty(segmentID)) {
                requestData.put("SegmentID", segmentID);
            }
            String campaignElementId = criteriaBuilder.findEqualValue(query, "CampaignElementId");
            if (!isNullOrEmpty(campaignElementId)) {
                requestData.put("CampaignElementId", campaignElementId);
            }
            String formId = criteriaBuilder.findEqualValue(query, "FormId");
            if (!isNullOrEmpty(formId)) {
                requestData.put("FormId", formId);
            }

            String objectName = criteriaBuilder.findEqualValue(query, "ObjectName");
            if (!isNullOrEmpty(objectName)) {
                requestData.put("objectName", objectName);
            }
            String objectId = criteriaBuilder.findEqualValue(query, "ObjectId");
            if (!isNullOrEmpty(objectId)) {
                requestData.put("objectId", objectId);
            }

            String firstActivityField = criteriaBuilder.findEqualValue(query, ServiceTable.INSTANCE_ID_COLUMN);
            if (!isNullOrEmpty(firstActivityField)) {
                requestData.put(ServiceTable.INSTANCE_ID_COLUMN, firstActivityField);
            }

            String secondActivityField = criteriaBuilder.findEqualValue(query, ServiceTable.EXECUTION_ID);
            if (!isNullOrEmpty(secondActivityField)) {
                requestData.put(ServiceTable.EXECUTION_ID, secondActivityField);
            }
        }
    }

    /**
     * Registers columns for the insert and import fillers, skipping "target" and "id" regardless
     * of case. A duplicate name adds a second entry to columns, but columnIndexes keeps only the
     * later position.
     */
    protected void indexColumns(ColumnInfo2[] infos) {
        for (int i = 0; i < infos.length; i++) {
            ColumnInfo2 columnInfo = infos[i];
            if (columnInfo.getName().toLowerCase().equals("target") || columnInfo.getName().toLowerCase().equals("id")) {
                continue;
            }
            // The index is taken before the add, so it equals the new element's position in
            // columns.
            columnIndexes.put(columnInfo.getName(), this.columns.size());
            this.columns.add(columnInfo);
        }
    }

    /**
     * Returns the "id" property of the first listed table whose name equals eloquaObjName ignoring
     * case. It throws when there is no such table or its id is empty.
     */
    protected String lookupTableId(String eloquaObjName) throws DriverException {
        SchemaList tables = connection.listTables(null, null, eloquaObjName);
        String tableId = null;
        for (int i=0; i < tables.size(); i++) {
            SchemaEntry curTable = (SchemaEntry)tables.get(i);
            String curTableName = curTable.getName();
            String curTableId = curTable.getProperty("id");

            if (eloquaObjName.equalsIgnoreCase(curTableName)) {
                tableId = curTableId;
                break;
            }
        }
        if(isNullOrEmpty(tableId)) {
            throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{eloquaObjName});
        }
        return tableId;
    }

    /**
     * Fills the read parameters: identifiers, criteria, date bounds, export token, limit, offset,
     * order and server-side functions. In bulk mode (bInitParams) it adds column mappings. It
     * always adds the four ";"-terminated column lists and any aggregate fields.
     */
    protected void fillQueryParams(ResponseRecord requestData, boolean bInitParams, String objName) throws DriverException {
        SchemaList allColumns = SettingsParser.parseColumns(connection, getTableName(objName));
        ResultList allColumnsInfo = new ResultList(allColumns);
        // LeadScoringModel, Visitor, Syncs and Rejects skip identifiers, criteria, date bounds and
        // the export token, but still get limit, offset and the column lists.
        if (connection != null &&
                !isEqual(objName, "LeadScoringModel") && !isEqual(objName, "Visitor")
                // Syncs and Rejects build their own requests from the query
                && !isEqual(objName, "Syncs") && !isEqual(objName, "Rejects")) {
            fillIdentifiers(requestData, objName);

            // Criteria.
            String criteria = criteriaBuilder.buildWhere(query, allColumnsInfo, bInitParams);
            if (!isNullOrEmpty(criteria)) {
                requestData.put("criteria", criteria);
            }

            // Lookup ids
            criteria = criteriaBuilder.buildIdsWhere(query, allColumnsInfo, bInitParams);
            if (!isNullOrEmpty(criteria)) {
                requestData.put("inCriteria", criteria);
            }
            // startAt and endAt come from the lower and upper bounds the builder finds for the
            // submitted-at column.
            String startAt = criteriaBuilder.findSubmittedAtLowerBound(query, allColumnsInfo);

            if (!isNullOrEmpty(startAt)) {
                requestData.put("startAt", startAt);
            }

            String endAt = criteriaBuilder.findSubmittedAtUpperBound(query, allColumnsInfo);
            if (!isNullOrEmpty(endAt)) {
                requestData.put("endAt", endAt);
            }

            // The export token is a connection setting, not part of the query.
            String exportToken = connection.getSetting("exportToken");
            if (!isNullOrEmpty(exportToken)) {
                requestData.put("exportToken", exportToken);
            }

            // LastUpdatedAt and orderBy are filled only in REST mode; the bulk export path does
            // not take them from here.
            if (!bInitParams) {
                String lastUpdateTime = criteriaBuilder.findUpdatedAtValue(query, allColumnsInfo);
                if (!isNullOrEmpty(lastUpdateTime)) {
                    requestData.put("LastUpdatedAt", lastUpdateTime);
                }
            }
        }

        // Limit and offset
        if (query != null && query.getStatement() != null) {
            SqlStatement2 st = query.getStatement();
            String limit = criteriaBuilder.buildLimit(st);
            if (!isNullOrEmpty(limit)) {
                requestData.put("limit", limit);
            }
            String offset = criteriaBuilder.buildOffset(st);
            if (!isNullOrEmpty(offset)) {
                requestData.put("offset", offset);
            }

            // Order by
            if (!bInitParams) {
                String sort = criteriaBuilder.buildOrderBy(st, false);
                if (!isNullOrEmpty(sort)) {
                    requestData.put("orderBy", sort);
                }
            }
        }

        // A server-side function in the select list forces limit to "1", overriding any limit set
        // above.
        boolean hasLimitOne = fillServerSideFunctions(requestData, query, bInitParams);
        if (hasLimitOne)
            requestData.put("limit", "1");


        if (bInitParams) {

            // Fill column mappings for bulk-api
            ResponseRecord schemaRecord = requestContext.createRecord();
            String eloquaObjNameVal = requestData.get("elementName");
            schemaRecord.put("tableName", eloquaObjNameVal);
            // getTableName prefers the statement's own table name over elementName.
            ColumnInfo2[] allColumnInfos = getColumns(getTableName(eloquaObjNameVal));

            // Find the fetched columns
            String fetched = criteriaBuilder.joinFetchedColumns(query);
            Hashtable columnNames = new Hashtable();
            // "*" selects every mapped column. It is also used when a server-side function is
            // present, so the function can see all fields.
            if (isNullOrEmpty(fetched)||hasLimitOne) {
                columnNames.put("*", "*");
            } else {

                // The fetched-column text is ";"-separated; keys are lowercased for the
                // case-insensitive match in fillColumnMappings.
                String[] names = splitValues(fetched, false, ";", false);
                for (int i = 0; i < names.length; i++) {
                    columnNames.put(names[i].toLowerCase(), names[i]);
                }
            }
            // The query engine applies the WHERE, GROUP BY and ORDER BY to the rows again, so the
            // columns they name are exported too.
            if (query != null && query.getStatement() instanceof SelectNode) {
                // Only ColumnReference items add names; visiting a SelectNode itself does nothing.
                // The WHERE and GROUP BY walk comes from accept on the statement, and ORDER BY
                // items are walked separately below.
                NodeVisitor named = new NodeVisitor() {
                    public void visit(SelectNode node) {
                    }

                    public void visit(SelectItem item) {
                        if (item instanceof ColumnReference)
                            columnNames.put(((ColumnReference) item).getName().toLowerCase(), ((ColumnReference) item).getName());
                    }
                };
                // Any failure while walking the tree is rethrown through ErrorUtil.wrap.
                try {
                    ((SelectNode) query.getStatement()).accept(named);
                    ColumnList<GroupItem> orderBy = ((SelectNode) query.getStatement()).getOrderBy();
                    for (int i = 0; orderBy != null && i < orderBy.size(); i++)
                        orderBy.get(i).accept(named);
                } catch (Exception e) {
                    throw ErrorUtil.wrap(e);
                }
            }
            
            fillColumnMappings(requestData, columnNames, allColumnInfos);
        }
 
        // Four parallel lists with one ";"-terminated slot per column, in ResultList order.
        // Example: columns A (nullable, no default) and B (default "x") give defaultvalues ";x;".
        StringBuffer columnsNamesBuff = new StringBuffer();
        StringBuffer columnsTypesBuff = new StringBuffer();
        StringBuffer columnsNullablesBuff = new StringBuffer();
        StringBuffer defaultValuesBuff = new StringBuffer();

        if(allColumnsInfo!=null) {
            for (int i = 0; i < allColumnsInfo.size(); i++) {
                ColumnInfo2 columnInfo = allColumnsInfo.get(i);
                String propName = columnInfo.getProperty("internalcolumnname");
                if (isNullOrEmpty(propName)) {
                    propName = columnInfo.getName();
                }
                columnsNamesBuff.append(propName).append(";");
                columnsTypesBuff.append(columnInfo.getType()).append(";");
                columnsNullablesBuff.append(columnInfo.isNullable()).append(";");
                String defaultValue = columnInfo.getProperty("defaultvalue");
                // A missing default still writes an empty slot, so positions stay aligned with the
                // other three lists.
                defaultValuesBuff.append(defaultValue == null ? "" : defaultValue).append(";");
            }
        }

        requestData.put("columnnames", columnsNamesBuff.toString());
        requestData.put("columntypes", columnsTypesBuff.toString());
        requestData.put("columnnullables", columnsNullablesBuff.toString());
        requestData.put("defaultvalues", defaultValuesBuff.toString());

        String elementName = requestData.get("elementName");

        if (!isNullOrEmpty(elementName)) {
            elementName = elementName.toLowerCase();

            // Keys in aggregateFieldNames are lowercase, so elementName is matched after
            // lowercasing.
            if (aggregateFieldNames.containsKey(elementName)) {
                Vector fieldNames = (Vector) aggregateFieldNames.get(elementName);

                if (fieldNames != null && fieldNames.size() > 0)
                    for (int i = 0; i < fieldNames.size(); i++)
                        requestData.putAt("aggregateFields", (String) fieldNames.get(i), i);
            }
        }
    }

    /**
     * Adds fieldname#, columnname# and fieldstatement# entries for each column whose lowercased
     * name is in columnNames, or for every column when "*" is present. Nothing is added when infos
     * is null.
     */
    protected void fillColumnMappings(ResponseRecord requestData, Hashtable<String, String> columnNames, ColumnInfo2[] infos) throws DriverException {
        if (infos != null) {
            String objName = requestData.get("elementName");

            // Returns null unless the table is Contact, a LeadScoringName criterion exists and a
            // score column (or "*") is selected.
            ResponseRecord leadScoringModel = fetchLeadScoringModel(requestContext, requestData, objName, columnNames);
            
            for (int i = 0; i < infos.length; i++) {
                ColumnInfo2 columnInfo = infos[i];
                String columnName = columnInfo.getName();
                String fieldName;
                String statementName;

                // "other:statement" decides which pair is used: with it, the "other:" internal
                // name and statement; without it, the plain ones.
                String otherStatementName = columnInfo.getProperty("other:statement");
                if (isNullOrEmpty(otherStatementName)) {
                    fieldName = columnInfo.getProperty("internalcolumnname");
                    statementName = columnInfo.getProperty("statement");
                } else {
                    fieldName = columnInfo.getProperty("other:internalcolumnname");
                    statementName = columnInfo.getProperty("other:statement");
                }

                //fill column mappings for Rating/ProfileScore/EngagementScore of Contact
                if (isEqual(fieldName, "Rating")
                        || isEqual(fieldName, "ProfileScore")
                        || isEqual(fieldName, "EngagementScore")) {

                    // Score fields take their statement from the model record under the same field
                    // name. Without a model they are dropped even when selected, and they skip the
                    // column-name filter below.
                    if (leadScoringModel != null) {
                        requestData.put("fieldname#", fieldName);
                        requestData.put("columnname#", columnName);
                        requestData.put("fieldstatement#", leadScoringModel.get(fieldName));
                    }
                } else {
                    // A column missing a name, internal name or statement is never mapped.
                    if (!isNullOrEmpty(columnName) && !isNullOrEmpty(fieldName) && !isNullOrEmpty(statementName)) {

                        if (columnNames.containsKey("*") || columnNames.containsKey(columnName.toLowerCase())) {
                            requestData.put("fieldname#", fieldName);
                            requestData.put("columnname#", columnName);
                            requestData.put("fieldstatement#", statementName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the column metadata for objName from the connection's URL and credentials through
     * SettingsParser.
     */
    protected ColumnInfo2[] getColumns(String objName) throws DriverException {
        ColumnInfo2[] infos = SettingsParser.parseColumnInfos(connection,
                connection.getUrl(),
                connection.getCredentials(),
                objName);
        return infos;
    }

    /**
     * Parses the "query" setting and writes tableName, elementName, column mappings for the
     * selected columns and, when there is a WHERE, a criteria string. Any failure, including an
     * empty query, surfaces as "Failed to parse query".
     */
    protected void parseQuery(ResponseRecord requestData) throws DriverException {
        String query = requestData.get("query");

        if (isNullOrEmpty(query))
            throw ErrorMessages.newError("Failed to parse query: '{0}'", new Object[]{"The input Query is null or empty"});

        try {
            SqlStatement sqlStatement = SqlStatement.parse(query);

            if (sqlStatement != null) {
                SqlStatement2 queryStatement = sqlStatement.getStatement();
                String eloquaObjName = queryStatement.getTableName();
                // Both keys get the statement's table name; fillColumnMappings and the lead-score
                // lookup read elementName.
                requestData.put("tableName", eloquaObjName);
                requestData.put("elementName", eloquaObjName);
                ColumnList columnsList = queryStatement.getColumns();
                ColumnInfo2[] allColumnInfos = getColumns(eloquaObjName);
                Hashtable lowerColumnNames = new Hashtable();

                // Keys are lowercased to match the lookup fillColumnMappings performs.
                for (int i = 0; i < columnsList.size(); i++) {
                    String originalColumnName = ((Column) columnsList.get(i)).getName();
                    lowerColumnNames.put(originalColumnName.toLowerCase(), originalColumnName);
                }
                fillColumnMappings(requestData, lowerColumnNames, allColumnInfos);
                if (queryStatement.getWhere() != null) {
                    StringBuilder criteria = new StringBuilder();
                    SchemaList allColumns = SettingsParser.parseColumns(connection, eloquaObjName);
                    ResultList allColumnsInfo = new ResultList(allColumns);
                    criteria.append(criteriaBuilder.buildWhereForStatement(queryStatement, allColumnsInfo, false));
                    String criteriastring = criteria.toString();
                    // The first and last characters of the built criteria are dropped when it is
                    // longer than two characters; for example "(x=1)" becomes "x=1".
                    if (criteriastring.length() > 2) {
                        criteriastring = criteriastring.substring(1, criteriastring.length() - 1);
                    }
                    requestData.put("criteria", criteriastring);
                }
            }
        } catch (Exception ex) {
            // Every exception in the block, including DriverExceptions from the lookups, is
            // rewrapped with describe's text as a parse failure.
            throw ErrorMessages.newError("Failed to parse query: '{0}'", new Object[]{describe(ex)});
        }

    }

    /**
     * Throws ColumnDoesNotExistException for the first selected column whose name matches no
     * ColumnInfo2 name under isEqual.
     */
    protected void checkColumnsExist(ColumnList<Column> columnsFromQuery, ColumnInfo2[] allColumnInfos) throws DriverException {
        for (Column columnFromQuery : columnsFromQuery) {
            boolean isColumnExist = false;
            for (ColumnInfo2 columnInfo : allColumnInfos) {
                if (isEqual(columnFromQuery.getName(), columnInfo.getName())) {
                    isColumnExist = true;
                    break;
                }
            }
            if (!isColumnExist) {
                throw ColumnErrors.create("ColumnDoesNotExistException", "The column [{0}] does not exist", new Object[]{columnFromQuery.getName()});
            }
        }
    }

    /**
     * Walks AND/OR trees and checks one column per comparison; comparisons without a column
     * reference, and other node kinds, pass unchecked.
     */
    protected void checkExpressionColumns(SelectItem where, ColumnInfo2[] allColumnInfos) throws DriverException {
        if (where instanceof LogicalCondition) {
            checkExpressionColumns(((LogicalCondition) where).getLeft(), allColumnInfos);
            checkExpressionColumns(((LogicalCondition) where).getRight(), allColumnInfos);
        } else if (where instanceof ComparisonCondition) {
            ComparisonCondition temp = (ComparisonCondition) where;
            SelectItem left = temp.getLeft();
            SelectItem right = temp.getRight();
            boolean isColumnExists = false;
            if (left instanceof ColumnReference) {
                ColumnReference leftColumn = (ColumnReference) left;
                String columnName = leftColumn.getName();
                for (ColumnInfo2 columnInfo : allColumnInfos) {
                    if (isEqual(columnName, columnInfo.getName())) {
                        isColumnExists = true;
                        break;
                    }
                }
                if (!isColumnExists) {
                    throw ColumnErrors.create("ColumnDoesNotExistException", "The column [{0}] does not exist", new Object[]{columnName});
                }
                // When the left side is a column, the right side is not examined.
                return;
            }

            if (right instanceof ColumnReference) {
                ColumnReference rightColumn = (ColumnReference) right;
                String columnName = rightColumn.getName();
                for (ColumnInfo2 columnInfo : allColumnInfos) {
                    if (isEqual(columnName, columnInfo.getName())) {
                        isColumnExists = true;
                        break;
                    }
                }
                if (!isColumnExists) {
                    throw ColumnErrors.create("ColumnDoesNotExistException", "The column [{0}] does not exist", new Object[]{columnName});
                }
            }
        }
    }

    /**
     * Replaces or appends the page parameter. Example: "x?count=10&page=2&y=1" with 3 becomes
     * "x?count=10&page=3", because everything from "&page=" on is dropped. A path without "&page="
     * just gains "&page=3".
     */
    public static String withPage(String path, int pageNum) {
        if (path.contains("&page=")) {
            path = path.substring(0, path.indexOf("&page="));
        }

        return path + "&page=" + pageNum;
    }

    protected boolean isBulkApiEnabled(ResponseRecord requestData, String objName) throws DriverException {
        // Same decision as resolveBulkApiMode with no operation, so in auto mode only the
        // table-name rules apply.
        return resolveBulkApiMode(requestData, objName, null);
    }

    /**
     * Reads UseBulkApi: "true" and "false" are taken as given, and empty means false. "auto" is
     * decided by operation and table name. Any other value gives false. The decision is also
     * stored under "useBulkApi".
     */
    protected boolean resolveBulkApiMode(ResponseRecord requestData, String objName, String operation) throws DriverException {
        boolean useBulkApi = false;
        String useBulkApiStr = requestData.get("UseBulkApi");
        if (isNullOrEmpty(useBulkApiStr)) {
            useBulkApiStr = "false";
        }
        if (isEqual(useBulkApiStr, "false")) {
            useBulkApi = false;
        } else if (isEqual(useBulkApiStr, "true")) {
            useBulkApi = true;
        } else if (isEqual(useBulkApiStr, "auto")) {
            // In auto mode the listed operations always use the Bulk API and return at once.
            if (!isNullOrEmpty(operation)) {
                if (isEqual(operation, "CreateExportDefinition")
                        || isEqual(operation, "ClearImportDefinitions")
                        || isEqual(operation, "DeleteExport")
                        || isEqual(operation, "GetExportDefinition")
                        || isEqual(operation, "GetSyncLogs")
                        || isEqual(operation, "SubscribeContacts")
                        || isEqual(operation, "UnsubscribeContacts")) {
                    requestData.put("useBulkApi", "true");
                    return true;
                }
            }
            // Activity tables other than Activity_CampaignMembership go bulk only when neither the
            // request parameter nor a WHERE criterion gives contactId. Custom-object tables and
            // the listed tables always go bulk in auto mode.
            if (!isNullOrEmpty(objName)) {
                // Activity
                if (startsWithPrefix(objName, "Activity_", true) && !isEqual(objName, "Activity_CampaignMembership")
                        && isNullOrEmpty(requestContext.getParameter("contactId")) && isNullOrEmpty(findCriteriaValue(query, "contactId"))) {
                    useBulkApi = true;
                }
                // Custom object
                if (startsWithPrefix(objName, customObjectPrefix, true)
                        // Others
                        || isEqual(objName, "Account")
                        || isEqual(objName, "Contact")
                        || isEqual(objName, "LeadScoringModel")
                        || isEqual(objName, ServiceTable.NAME)
                        || isEqual(objName, "syncs")
                        || isEqual(objName, "Rejects")) {
                    useBulkApi = true;
                }
            }
        }
        if (useBulkApi) {
            requestData.put("useBulkApi", "true");
        } else {
            requestData.put("useBulkApi", "false");
        }
        return useBulkApi;
    }

    /**
     * Maps a table name to its Bulk API path segment. Prefix tests ignore case, and activity names
     * are tested before the event and custom-object prefixes. Event and custom-object tables need
     * tableId already in requestData; anything unlisted is rejected.
     */
    protected String getBulkPath(String eloquaObjName) throws DriverException {
        if (isNullOrEmpty(eloquaObjName)) {
            throw ErrorMessages.newError("You must specify a specific element name.");
        }

        if (eloquaObjName.equalsIgnoreCase("Account")) {
            return "/accounts/";
        } else if (eloquaObjName.equalsIgnoreCase("Contact")) {
            return "/contacts/";
        } else if (eloquaObjName.toLowerCase().startsWith("activity_") || isEqual(eloquaObjName, "ExternalActivity")) {
            return "/activities/";
        } else if (eloquaObjName.equalsIgnoreCase("EmailGroup")) {
            return "/emailGroups/";
        } else if (eloquaObjName.toLowerCase().startsWith("Event_".toLowerCase())) {
            String tableId = requestData.get("tableId");
            if (isNullOrEmpty(tableId)) {
                throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{eloquaObjName});
            }
            return "/events/" + tableId + "/";
        } else if (eloquaObjName.toLowerCase().startsWith(customObjectPrefix.toLowerCase())) {
            String tableId = requestData.get("tableId");
            if (isNullOrEmpty(tableId)) {
                throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{eloquaObjName});
            }
            return "/customObjects/" + tableId + "/";
        } else if (eloquaObjName.equalsIgnoreCase(ServiceTable.NAME)) {
            return ServiceTable.PATH;

        } else {
            throw ErrorMessages.newError("The entity {0} is not supported when using the Bulk API.", new Object[]{eloquaObjName});
        }
    }


    /**
     * Stores value in array at the index assigned to the lowercased key, assigning the next index
     * to a new key. Example: "A"→"x" gives map {a:0}, array [x]; "b"→"y" gives index 1; "a"→"z"
     * overwrites slot 0.
     */
    public void putIndexed(HashMap map, Vector array, String key, String value) {
        key = key.toLowerCase();

        int index;
        if (map.containsKey(key))
            index = ((Integer) map.get(key)).intValue();
        else {
            index = map.size();
            map.put(key, Integer.valueOf(map.size()));
        }

        // Pads array with nulls so it is at least as long as the map before the set.
        while (map.size() > array.size())
            array.add(null);

        array.set(index, value);
    }

    public void setColumnValue(HashMap map, Vector array, String key, String value) {
        // Alias of putIndexed with identical behavior.
        putIndexed(map, array, key, value);
    }

    /**
     * Adds "?" when the URL has none and "&" otherwise, unless it already ends in one of them.
     * Example: "a" becomes "a?k=v" and "a?b=1" becomes "a?b=1&k=v"; the value is URL-encoded.
     */
    protected String appendQueryParam(String url, String key, String value) {
        if (!url.endsWith("?") && !url.endsWith("&")) {
            if (url.contains("?"))
                url = url + "&";
            else
                url = url + "?";
        }
        return url + key + "=" + urlEncode(value);
    }

    /**
     * Runs one Bulk API request through the connection's client. Any exception is rethrown as a
     * data-source error with code 0 and describe's text.
     */
    protected ResponseRecord[] fetchRecords(String bulkPath) throws DriverException {
        BulkClient bulkClient = connection.getBulkClient();
        try {
            return bulkClient.execute(bulkPath);
        } catch (Exception e) {
            throw ErrorFactory.create(new ErrorInfo.Builder().code(0).category(ErrorCategory.DATA_SOURCE).message(describe(e)).build());
        }
    }

    /**
     * Maps service type names to bulk types ignoring case: text and largeText to string, date to
     * datetime, number and numeric to double. Null, empty and unknown names also give string.
     */
    protected String toBulkType(String type) {
        if (!isNullOrEmpty(type)) {
            if (type.equalsIgnoreCase("text")) {
                return "string";
            } else if (type.equalsIgnoreCase("date")) {
                return "datetime";
            } else if (type.equalsIgnoreCase("number")) {
                return "double";
            } else if (type.equalsIgnoreCase("numeric")) {
                return "double";
            } else if (type.equalsIgnoreCase("largeText")) {
                return "string";
            }
        }
        return "string";
    }

    /**
     * Returns the fixed Activity.Type filter for each supported activity table, ignoring case.
     * Note that EmailSubscribe and EmailUnsubscribe map to Subscribe and Unsubscribe; other names
     * are rejected.
     */
    protected static String getActivityTypeFilter(String objName) throws DriverException {
        if (objName.equalsIgnoreCase("Activity_EmailClickThrough")) {
            return "'{{Activity.Type}}'='EmailClickthrough'";
        } else if (objName.equalsIgnoreCase("Activity_EmailOpen")) {
            return "'{{Activity.Type}}'='EmailOpen'";
        } else if (objName.equalsIgnoreCase("Activity_EmailSend")) {
            return "'{{Activity.Type}}'='EmailSend'";
        } else if (objName.equalsIgnoreCase("Activity_EmailSubscribe")) {
            return "'{{Activity.Type}}'='Subscribe'";
        } else if (objName.equalsIgnoreCase("Activity_EmailUnsubscribe")) {
            return "'{{Activity.Type}}'='Unsubscribe'";
        } else if (objName.equalsIgnoreCase("Activity_FormSubmit")) {
            return "'{{Activity.Type}}'='FormSubmit'";
        } else if (objName.equalsIgnoreCase("Activity_WebVisit")) {
            return "'{{Activity.Type}}'='WebVisit'";
        } else if (objName.equalsIgnoreCase("Activity_Bounceback")) {
            return "'{{Activity.Type}}'='Bounceback'";
        } else if (objName.equalsIgnoreCase("Activity_PageView")) {
            return "'{{Activity.Type}}'='PageView'";
        } else if (objName.equalsIgnoreCase("ExternalActivity")) {
            return "'{{Activity.Type}}'='ExternalActivity'";
        } else {
            throw ErrorMessages.newError("The entity {0} is not supported when using the Bulk API.", new Object[]{objName});
        }
    }

    /**
     * Example: actionId "12" and status "x" give STATUS('{{ActionInstance(12).Execution[x]}}') =
     * 'pending'. The inputs are inserted without escaping.
     */
    protected static String buildActionStatus(String actionId, String status) throws DriverException {
        StringBuffer criteria = new StringBuffer();
        criteria.append("STATUS('{{ActionInstance(").append(actionId).append(").Execution[").append(status).append("]}}') = 'pending'");
        return criteria.toString();
    }

    /**
     * Empty values return unchanged. With isEloqua, only datetimes change, into the configured
     * source datetime format. Without it, dates and datetimes become epoch seconds, datetimes
     * after the adjustToEst shift; other types pass through.
     */
    protected static String formatValue(String fieldValue, String targetType, boolean isEloqua) throws DriverException {
        if (isNullOrEmpty(fieldValue)) {
            return fieldValue;
        }
        if (isEloqua) {
            if (isEqual("datetime", targetType)) {
                return DateTimeValue.parse(fieldValue, false, true).format(DriverSettings.INSTANCE.get(SettingKey.SourceDatetimeStringFormat));
            } else {
                return fieldValue;
            }
        }

        DateTimeValue fieldDate;

        if (isEqual("datetime", targetType)) {
            // Datetime values are taken as EST (UTC-5)
            fieldDate = DateTimeValue.parse(fieldValue, true, true);
            fieldDate = adjustToEst(fieldDate);
        } else if (isEqual("date", targetType)) {
            fieldDate = DateTimeValue.parse(fieldValue, false, true);
        } else {
            return fieldValue;
        }

        // Epoch seconds as a decimal string; nothing else is returned for date and datetime
        // targets.
        long epochTime = fieldDate.getEpochSeconds();

        return epochTime + "";
    }

    /**
     * Records each Schema item in the select list as a server-side function name and column pair,
     * and returns whether any were found. COUNT is rejected outside bulk mode.
     */
    private boolean fillServerSideFunctions(ResponseRecord requestData, SqlStatement sqlStatement, boolean bInitParams) throws DriverException {

        boolean hasLimitOne = false;

        if (sqlStatement == null || sqlStatement.getSelect() == null) {
            return hasLimitOne;
        }

        ColumnList<Column> columns = sqlStatement.getSelect().getColumns();

        for (Object columnObj : columns) {
            // Only select items that are Schema instances count as server-side functions; plain
            // columns are ignored here.
            if (columnObj instanceof Schema) {
                Schema schema = (Schema) columnObj;
                requestData.put("serversidefunctionname#", schema.getName());
                requestData.put("serversidecolumnname#", schema.getColumnName());
                hasLimitOne = true;
            }
        }

        // The check runs over every stored function entry, including entries already in the record
        // from earlier calls.
        if (requestData.count("serversidefunctionname") > 0) {
            for (int i = 0; i < requestData.count("serversidefunctionname"); i++) {
                if (!bInitParams && isEqual(requestData.getAt("serversidefunctionname", i), "COUNT")) {
                    throw ErrorMessages.newError("Failed to parse query: '{0}'", new Object[]{"The function \"COUNT\" only be supported when using Bulk API."});
                }
            }
        }
        return hasLimitOne;
    }


    /**
     * Looks up the lead scoring model named by the LeadScoringName criterion by running a
     * BulkApiTable request. Exactly one match is required; zero or several raise a data-source
     * error.
     */
    private ResponseRecord fetchLeadScoringModel(RequestContext requestContext, ResponseRecord requestData, String objName, Hashtable<String, String> columnNames) throws DriverException {
        if (!isEqual(objName, "Contact")) {
            return null;
        }
        // Criteria.
        String modelName = findCriteriaValue(query, "LeadScoringName");

        if (isNullOrEmpty(modelName)) {
            return null;
        }

        // The lookup is skipped when none of Rating, ProfileScore or EngagementScore is selected
        // and "*" is absent.
        if (!columnNames.containsKey("*") &&
                !columnNames.containsKey("Rating".toLowerCase()) &&
                !columnNames.containsKey("ProfileScore".toLowerCase()) &&
                !columnNames.containsKey("EngagementScore".toLowerCase())) {
            return null;
        }

        ResultCollector collector = new ResultCollector();

        // The model request is a copy with Name added, so requestData itself is not changed by the
        // lookup.
        ResponseRecord modelRequest = RecordCopier.copy(requestData);
        modelRequest.put("Name", modelName);
        requestContext.execute(new BulkApiTable(), modelRequest, collector);

        Vector models = collector.results;
        if (models.size() == 0) {
            throw ErrorFactory.create(new ErrorInfo.Builder().code(0).category(ErrorCategory.DATA_SOURCE).message("The \"" + modelName + "\" Lead Scoring Model does not exist.").build());
        } else if (models.size() > 1) {
            throw ErrorFactory.create(new ErrorInfo.Builder().code(0).category(ErrorCategory.DATA_SOURCE).message("The more than one Lead Scoring Model are found.").build());
        } else {
            return (ResponseRecord) models.get(0);
        }
    }


    class ResultCollector implements BulkRequestHandler {
        /**
         * Accumulates every record handed to collect, in arrival order.
         */
        public Vector<ResponseRecord> results = new Vector<>();

        @Override
        public void collect(ResponseRecord resultSet) throws DriverException {
            this.results.add(resultSet);
        }

    }


    /**
     * Joins the non-empty names with commas inside brackets, inserted as given. Example: ["a", "",
     * "b"] gives "[a,b]"; an empty or all-empty Vector gives "[]".
     */
    protected static String toJsonArray(Vector fieldNames) {
        StringBuffer jsonArray = new StringBuffer();
        jsonArray.append("[");
        for (int i = 0; i < fieldNames.size(); i++) {
            String jsonField = (String) fieldNames.elementAt(i);
            if (!isNullOrEmpty(jsonField)) {
                if (jsonArray.length() > 1) {
                    jsonArray.append(",");
                }
                jsonArray.append(jsonField);
            }
        }
        jsonArray.append("]");
        return jsonArray.toString();
    }

    /**
     * Builds a JSON object with type, an optional id from any WHERE comparison on "id", and the
     * fieldname/fieldvalue entries in record order. Nested names are gathered into a fieldValues
     * array of id/value objects.
     */
    protected String toJsonRecord(String entityType) throws DriverException {
        StringBuffer jsonRecord = new StringBuffer();
        jsonRecord.append("{");
        jsonRecord.append(quote("type") + ":" + quote(entityType));
        String id = findCriteriaValue(query, "id");
        if (!isNullOrEmpty(id)) {
            jsonRecord.append("," + quote("id") + ":" + quote(id));
        }

        // Fields.
        Vector fieldValueNames = new Vector();
        Vector fieldValues = new Vector();
        new JsonBuilder();
        for (int i = 0; i < requestData.count("fieldname"); i++) {
            String fieldName = requestData.getAt("fieldname", i);
            String fieldValue = requestData.getAt("fieldvalue", i);
            // The "nullValue" marker becomes a real null here, so it is written as an empty or
            // null JSON value.
            if (isEqual(fieldValue, "nullValue")) {
                fieldValue = null;
            }
            if (isNested(fieldName)) {
                fieldValueNames.add(fieldName);
                fieldValues.add(fieldValue);
            } else {
                // When quoting the value yields nothing, an empty JSON string is written instead.
                String fieldValueString = (!isNullOrEmpty(quote(fieldValue))) ? quote(fieldValue) : "\"\"";
                jsonRecord.append("," + quote(fieldName) + ":" + fieldValueString);
            }
        }
        if (fieldValueNames.size() > 0) {
            jsonRecord.append(",");
            jsonRecord.append(quote("fieldValues")).append(":[");
            for (int i = 0; i < fieldValueNames.size(); i++) {
                String fieldName = (String) fieldValueNames.get(i);
                String fieldValue = (String) fieldValues.get(i);
                if (i > 0) {
                    jsonRecord.append(",");
                }
                jsonRecord.append("{").append(quote("id")).append(":").append(quote(fieldName)).
                        append(",").append(quote("value")).append(":").append(quote(fieldValue)).append("}");
            }
            jsonRecord.append("]");
        }

        jsonRecord.append("}");
        return jsonRecord.toString();
    }

    /**
     * Fills a JSON template with the request's field values and returns its text. Only paths
     * already in the template are set, so fields absent from it are dropped.
     */
    protected String toJsonBody(ElementDocument jsonTemplate) throws DriverException {

        // Only an equality comparison on "id" in the WHERE clause fills /json/id, and only when
        // the template has that path.
        String id = findCriteriaValue(query, "id");
        if (!isNullOrEmpty(id)) {
            setJsonValue(jsonTemplate, "/json/id", id);
        }

        // Read the id/value pairs already present in the template.
        String[][] fieldValues = null;
        // Snapshot of the template's existing fieldValues id/value pairs, used below to find the
        // slot for each nested field.
        if (jsonTemplate.exists("/json/fieldValues")) {
            jsonTemplate.select("/json/fieldValues");
            int cnt = jsonTemplate.size();

            fieldValues = new String[cnt][2];
            for (int i = 0; i < cnt; i++) {
                // Template array paths are 1-based, so slot i is read at index i + 1.
                String id_path = "/json/fieldValues/[" + (i + 1) + "]/id";
                String value_path = "/json/fieldValues/[" + (i + 1) + "]/value";

                String idstring = readJsonString(jsonTemplate, id_path, true);
                String valuestring = readJsonString(jsonTemplate, value_path, true);
                fieldValues[i][0] = idstring;
                fieldValues[i][1] = valuestring;
            }
        }

        // Fields.
        for (int i = 0; i < requestData.count("fieldname"); i++) {
            String fieldName = requestData.getAt("fieldname", i);
            String fieldValue = requestData.getAt("fieldvalue", i);
            if (isEqual(fieldValue, "nullValue")) {
                fieldValue = null;
            }
            if (isNested(fieldName)) {
                if (fieldValues != null) {
                    // Every template slot whose id matches gets the value, so duplicate ids are
                    // all updated.
                    for (int j = 0; j < fieldValues.length; j++) {
                        if (isEqual(fieldValues[j][0], fieldName)) {
                            String nestedPath = "/json/fieldValues/[" + (j + 1) + "]";

                            // A null value means the slot has no value member, so the member is
                            // added rather than overwritten.
                            if (fieldValues[j][1] == null) {
                                setNestedValue(jsonTemplate, nestedPath, "value", fieldValue);
                            } else {
                                setJsonValue(jsonTemplate, nestedPath + "/value", fieldValue);
                            }
                        }
                    }
                }
            } else if (jsonTemplate.exists("/json/" + fieldName + "/html")) {
                // HtmlContent takes the HTML itself, or the JSON object its SELECT gives.
                boolean json = fieldValue != null && fieldValue.trim().startsWith("{");
                setJsonValueAt(jsonTemplate, "/json/" + fieldName + (json ? "" : "/html"), fieldValue, json ? 1 : 2);
            } else {
                setJsonValue(jsonTemplate, "/json/" + fieldName, fieldValue);
            }
        }
        return jsonTemplate.toText();
    }

    /**
     * Returns the text at the path, or null when doc is null or the path is missing. With
     * stripInnerQuotes, one surrounding pair of double quotes is removed; "\"abc\"" becomes "abc".
     */
    protected String readJsonString(ElementDocument doc, String seletePath, boolean stripInnerQuotes) {
        if (doc != null && doc.exists(seletePath)) {
            doc.select(seletePath);
            String text = doc.getText();
            if (stripInnerQuotes && text.startsWith("\"") && text.endsWith("\"")) {
                return text.substring(1, text.length() - 1);
            } else {
                return text;
            }
        }
        return null;
    }

    protected void setNestedValue(ElementDocument doc, String seletePath, String filedName, String fieldValue) {
        // Same as setNestedValueAt with attr 2.
        setNestedValueAt(doc, seletePath, filedName, fieldValue, 2);
    }

    /**
     * Sets member filedName under the selected node and applies the change; does nothing when the
     * path is missing.
     */
    protected void setNestedValueAt(ElementDocument doc, String seletePath, String filedName, String fieldValue, int attr) {
        if (doc != null && doc.exists(seletePath)) {
            doc.select(seletePath);
            doc.setAt(filedName, fieldValue, attr, 3);
            doc.apply();
        }
    }

    protected void setJsonValue(ElementDocument doc, String seletePath, String fieldValue) {
        // Same as setJsonValueAt with attr 2.
        setJsonValueAt(doc, seletePath, fieldValue, 2);
    }

    /**
     * Sets the selected node's value through setNumber and applies it; nothing happens when doc is
     * null or the path is missing.
     */
    protected void setJsonValueAt(ElementDocument doc, String seletePath, String fieldValue, int attr) {
        if (doc != null && doc.exists(seletePath)) {
            doc.select(seletePath);
            doc.setNumber(fieldValue, attr);
            doc.apply();
        }
    }

    /**
     * Clears the node at the path and applies the change, if the path exists.
     */
    protected void clearJsonNode(ElementDocument doc, String seletePath) {
        if (doc != null && doc.exists(seletePath)) {
            doc.select(seletePath);
            doc.clear();
            doc.apply();
        }
    }

    /**
     * Builds the full REST URL for objName and one of the operations "get", "post", "put" or
     * "delete". A null operation throws. Non-get requests return after appending an id or
     * table-specific data path. Get requests add pagination, search, date bounds, count, order and
     * depth, or use the contact activity path.
     */
    public String getRequestUrl(String objName, String operation) throws DriverException {
        if (isNullOrEmpty(objName)) {
            throw ErrorMessages.newError("You must specify an element name.");
        }

        // Reads of custom object, form and event tables go to their data endpoints.
        if (operation.equals("get") && objName.toLowerCase().startsWith(customObjectPrefix.toLowerCase())) objName = "CustomObject";
        else if (operation.equals("get") && startsWithPrefix(objName, "Form_", true)) objName = "FormData";
        else if (operation.equals("get") && startsWithPrefix(objName, "Event_", true)) objName = "EventData";
        // By this point a get on a custom-object, Form_ or Event_ table has been renamed to
        // CustomObject, FormData or EventData, which selects the data endpoints below.
        StringBuffer requestUrl = new StringBuffer();
        // An empty depth defaults to "complete" in the asset paths below and adds no depth
        // parameter to the generic trailer.
        String depth = requestData.get("depth");
        requestUrl.append(requestData.get("restUrl"));

        // Names that still start with the custom-object prefix (only non-get requests) get no
        // element path; their data/customObject path is appended directly after restUrl.
        if (!objName.startsWith(customObjectPrefix)) {
            if (isEqual(objName, "dependencies")) {
                requestUrl.append(EndpointPaths.getDependenciesPath(requestData.get("objectName"), requestData.get("objectId")));
                return requestUrl.toString();
            } else if (isEqual(objName, "CampaignElement")) {
                if (isNullOrEmpty(requestData.get("CampaignId"))) {
                    throw ErrorMessages.newError("CampaignId is required for CampaignElement table.");
                }
                // Example: CampaignId "7" and no depth give restUrl +
                // "assets/campaign/7?depth=complete", returned without further parameters.
                requestUrl.append(replaceFirstArg("assets/campaign/{0}?depth=" + (isNullOrEmpty(depth) ? "complete" : depth), requestData.get("CampaignId")));
                return requestUrl.toString();
            } else if (isEqual(objName, "FormElement") || isEqual(objName, "FormProcessingStep")) {
                if (isNullOrEmpty(requestData.get("FormId"))) {
                    throw ErrorMessages.newError("FormId is required.");
                }
                requestUrl.append(replaceFirstArg("assets/form/{0}?depth=" + (isNullOrEmpty(depth) ? "complete" : depth), requestData.get("FormId")));
                return requestUrl.toString();
            } else if (isEqual(objName, "Contact") && !isNullOrEmpty(requestData.get("CampaignElementId"))) {
                requestUrl.append(replaceFirstArg("data/contacts/campaign/element/{0}?depth=" + (isNullOrEmpty(depth) ? "complete" : depth), requestData.get("CampaignElementId")));
                return requestUrl.toString();
            } else {
                String path = EndpointPaths.getElementPath(objName);
                requestUrl.append(path);
            }
        }

        // Only an equality comparison on id counts here, unlike findCriteriaValue.
        String id = findCriteriaValueWithOp(query, "id", ComparisonOperator.EQUAL);
        if (!operation.equals("get")) {
            // Custom-object and event writes need tableId; put and delete use the id from the
            // WHERE clause, and post targets the instance collection.
            if (objName.toLowerCase().startsWith(customObjectPrefix.toLowerCase())) {
                String tableId = requestData.get("tableId");
                if (!isNullOrEmpty(tableId)) {
                    if (operation.equals("delete") && !isNullOrEmpty(id)) {
                        requestUrl.append(SettingsUtil.format("data/customObject/{0}/instance/{1}", new String[]{tableId, id}));
                    } else if (operation.equals("post")) {
                        requestUrl.append(SettingsUtil.format("data/customObject/{0}/instance", new String[]{tableId}));
                    } else if (operation.equals("put")) {
                        requestUrl.append(SettingsUtil.format("data/customObject/{0}/instance/{1}", new String[]{tableId, id}));
                    }
                }
            } else if (objName.toLowerCase().startsWith("FormData".toLowerCase())) {
                String tableId = requestData.get("tableId");
                if (!isNullOrEmpty(tableId)) {
                    if (operation.equals("post")) {//push form data
                        requestUrl.append("/").append(tableId);
                    } else if (operation.equals("delete") && !isNullOrEmpty(id)) {//delete form data
                        requestUrl.append("/").append(tableId).append("/").append("datarow/").append(id);
                    }
                }
            } else if (objName.toLowerCase().startsWith("Event_".toLowerCase())) {
                String tableId = requestData.get("tableId");
                if (!isNullOrEmpty(tableId)) {
                    if (operation.equals("delete") && !isNullOrEmpty(id)) {
                        requestUrl.append(SettingsUtil.format("data/eventRegistration/{0}/instance/{1}", new String[]{tableId, id}));
                    } else if (operation.equals("post")) {
                        requestUrl.append(SettingsUtil.format("data/eventRegistration/{0}/instance", new String[]{tableId}));
                    } else if (operation.equals("put")) {
                        requestUrl.append(SettingsUtil.format("data/eventRegistration/{0}/instance/{1}", new String[]{tableId, id}));
                    }
                }
            } else if (operation.equals("put") && isEqual(objName, "OptionListElement")) {
                String Id = requestData.get("Id");
                if (!isNullOrEmpty(Id)) {
                    requestUrl.append("/").append(Id);
                }
            } else if (operation.equals("post") && isEqual(objName, "ExternalActivity")) {
                requestUrl.append("data/activity");
            } else if (!operation.equals("post") && !isNullOrEmpty(id)) {
                requestUrl.append("/").append(id);
            }

            return requestUrl.toString();
        } else {
            // ExternalActivity with an id, EmailDeployment and OptionListElement return a
            // single-item URL at once; the latter two require an id.
            if (isEqual(objName, "ExternalActivity")) {
                if (!isNullOrEmpty(id)) {
                    requestUrl.append("data/activity");
                    requestUrl.append("/").append(id);
                    return requestUrl.toString();
                }
            } else if (isEqual(objName, "EmailDeployment")) {
                if (isNullOrEmpty(id)) {
                    throw ErrorMessages.newError("The ID must be specified when getting EmailDeployment");
                }
                requestUrl.append("/").append(id);
                return requestUrl.toString();
            } else if (isEqual(objName, "OptionListElement")) {
                if (isNullOrEmpty(id)) {
                    throw ErrorMessages.newError("The ID must be specified when getting OptionListElement");
                }
                // The path value comes from the record's Id, while the null check above used the
                // WHERE-clause id.
                requestUrl.append(replaceFirstArg("/{0}?depth=" + (isNullOrEmpty(depth) ? "complete" : depth), requestData.get("Id")));
                return requestUrl.toString();
            }
        }

        // limit is the page number to request, or -1 for none. pageSize defaults to 1000 and is
        // capped at 1000.
        int limit = -1;
        int pageSize = parseInt(requestData.get("pageSize"), 1000);
        if (pageSize > 1000) {
            pageSize = 1000;
        }
        int offset = parseInt(requestData.get("offset"), 0);
        int querylimit = parseInt(requestData.get("limit"), 0);

        // Example: limit 10, offset 0 gives count=10 and no page. Limit 100, offset 2500 keeps
        // pageSize 1000 and gives page 2500/1000+1 = 3.
        if (querylimit > 0) {
            if (querylimit + offset < pageSize) {
                pageSize = querylimit + offset;
            }

            if (offset >= pageSize) {
                limit = (offset / pageSize) + 1;
            }
        }
        // Activity detection is a case-sensitive "Activity_" substring; those tables and
        // ExternalActivity use the contact activity path below.
        if (!objName.contains("Activity_") && !isEqual(objName, "ExternalActivity")) {
            if (objName.equalsIgnoreCase("CustomObjectTable")) {
                return requestUrl.toString();
            } else if (objName.equalsIgnoreCase("FormTable")) {
                return requestUrl.toString();
            } else if (objName.equalsIgnoreCase("EventTable")) {
                return requestUrl.toString();
            } else if (objName.equalsIgnoreCase("Account") && !isNullOrEmpty(id) && isNullOrEmpty(requestData.get("inCriteria"))) {
                requestUrl.append("/").append(id);
                return requestUrl.toString();
            } else if (objName.equalsIgnoreCase("ContactList") && !isNullOrEmpty(id) && isNullOrEmpty(requestData.get("inCriteria"))) {
                requestUrl.append("/").append(id);
                return requestUrl.toString();
            } else if (objName.equalsIgnoreCase("SecurityGroup") && !isNullOrEmpty(id) && isNullOrEmpty(requestData.get("inCriteria"))) {
                requestUrl.append("/").append(id);
                return requestUrl.toString();
            } else if (objName.equalsIgnoreCase("ContactSegmentData")) {
                String segmentID = requestData.get("SegmentID");
                if (isNullOrEmpty(segmentID)) {
                    throw ErrorMessages.newError("The SegmentID must be specified when getting Segment's Contact.", new Object[]{requestData.get("elementName")});
                }
                requestUrl.append("/").append(segmentID);
            }

            boolean isFirstParam = true;
            String tableId = requestData.get("tableId");

            // Data tables need tableId from the record. Without it the URL cannot be built, and
            // the schema-loading error is thrown.
            if (objName.equalsIgnoreCase("CustomObject") || objName.equalsIgnoreCase("CustomObjectField")) {
                if (!isNullOrEmpty(tableId)) {
                    requestUrl.append("/").append(tableId);
                    if (objName.equalsIgnoreCase("CustomObject")) {
                        requestUrl.append("/instances");
                    }
                } else {
                    throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{requestData.get("elementName")});
                }
            } else if (objName.equalsIgnoreCase("EventField")) {
                if (!isNullOrEmpty(tableId)) {
                    requestUrl.append("/").append(tableId);
                } else {
                    throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{requestData.get("elementName")});
                }
            } else if (objName.equalsIgnoreCase("EventData")) {
                if (!isNullOrEmpty(tableId)) {
                    requestUrl.append("/").append(tableId).append("/instances");
                } else {
                    throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{requestData.get("elementName")});
                }
            } else if (objName.equalsIgnoreCase("FormData")) {
                if (!isNullOrEmpty(tableId)) {
                    requestUrl.append("/").append(tableId);
                } else {
                    throw ErrorMessages.newError("The schema for the table {0} could not be loaded.", new Object[]{requestData.get("elementName")});
                }
            } else if (objName.equalsIgnoreCase("Form") && !isNullOrEmpty(tableId)) {
                requestUrl.append("/").append(tableId);
            } else if (!Character.isDigit(requestUrl.charAt(requestUrl.length() - 1))) {
                // Pluralize the entity path.
                if (requestUrl.charAt(requestUrl.length() - 1) == 'y') {
                    // Pluralizes the element path when it does not end in a digit: a trailing "y"
                    // becomes "ies", anything else gains "s".
                    requestUrl.replace(requestUrl.length() - 1, requestUrl.length(), "ies");
                } else {
                    requestUrl.append("s");
                }
            }


            // Trailer.
            if (!isNullOrEmpty(requestData.get("criteria")) && !objName.equalsIgnoreCase("FormData")) {
                // FormData sends no search parameter.
                String criteria = requestData.get("criteria");
                // When the path after restUrl contains "data", the search text is rebuilt from the
                // query through buildWhereWithOptions instead of the stored criteria.
                if (containsText(requestUrl.substring(requestData.get("restUrl").length()), "data", true)) {
                    SchemaList allColumns = SettingsParser.parseColumns(connection, getTableName(objName));
                    ResultList allColumnsInfo = new ResultList(allColumns);
                    criteria = criteriaBuilder.buildWhereWithOptions(query, allColumnsInfo, false, true);
                }

                requestUrl.append(isFirstParam ? "?" : "&");
                requestUrl.append("search=").append(urlEncode(criteria));
                isFirstParam = false;
            }
            // lastUpdatedAt is sent as unix seconds from toUnixTime; startAt and endAt below are
            // sent as stored.
            if (!isNullOrEmpty(requestData.get("lastUpdatedAt"))) {
                String lastUpdatedAt = toUnixTime(requestData.get("lastUpdatedAt")) + "";
                requestUrl.append(isFirstParam ? "?" : "&");
                requestUrl.append("lastUpdatedAt=").append(urlEncode(lastUpdatedAt));
                isFirstParam = false;
            }

            if (!isNullOrEmpty(requestData.get("startAt"))) {
                String startAtString = requestData.get("startAt");
                requestUrl.append(isFirstParam ? "?" : "&");
                requestUrl.append("startAt=").append(urlEncode(startAtString));
                isFirstParam = false;
            }

            if (!isNullOrEmpty(requestData.get("endAt"))) {
                String endAtString = requestData.get("endAt");
                requestUrl.append(isFirstParam ? "?" : "&");
                requestUrl.append("endAt=").append(urlEncode(endAtString));
                isFirstParam = false;
            }

            // pageSize is at least 1 unless pageSize or limit settings are zero or negative, so
            // count is normally present.
            if (pageSize > 0) {
                requestUrl.append(isFirstParam ? "?" : "&");
                requestUrl.append("count=").append(pageSize);
                isFirstParam = false;
            }

            if (!isNullOrEmpty(requestData.get("orderBy"))) {
                requestUrl.append(isFirstParam ? "?" : "&");
                // Tables whose name contains CustomObject take "sort", all others "orderBy".
                if (objName.contains("CustomObject")) {
                    requestUrl.append("sort=");
                } else {
                    requestUrl.append("orderBy=");
                }
                requestUrl.append(urlEncode(requestData.get("orderBy")));
                isFirstParam = false;
            }

            // Depth is added only when the record has one; an equality depth in the WHERE clause
            // then overrides it, lowercased.
            if (!isNullOrEmpty(depth)) {
                String queryDepth = criteriaBuilder.findEqualValue(query, "depth");
                if (!isNullOrEmpty(queryDepth)) {
                    requestUrl.append(isFirstParam ? "?" : "&").append("depth=").append(queryDepth.toLowerCase());
                } else {
                    requestUrl.append(isFirstParam ? "?" : "&").append("depth=").append(depth);
                }
                isFirstParam = false;
            }

            // The page parameter is added only when the offset reaches past the first page.
            if (limit > 0) {
                requestUrl.append(isFirstParam ? "?" : "&").append("page=").append(limit);
            }

            return requestUrl.toString();
        } else {
            // Activities.
            String contactId = requestData.get("contactId");
            // Activity reads need contactId from the WHERE clause.
            if (isNullOrEmpty(contactId)) {
                if (isEqual(objName, "ExternalActivity")) {
                    throw ErrorMessages.newError("The Id or ContactId must be specified when getting external Activity.");
                } else {
                    throw ErrorMessages.newError("The ContactId must be specified when getting Activities.");
                }
            }

            String activity;
            if (isEqual(objName, "ExternalActivity")) {
                activity = "externalActivity";
            } else {
                // The activity segment is the text after the first underscore;
                // "Activity_EmailOpen" gives "EmailOpen".
                activity = objName.substring(objName.indexOf("_") + 1);
            }

            // startAt defaults to "0"; a given bound is converted to unix seconds.
            String startAt = "0";
            String endAt;

            String startAtParam = requestData.get("startAt");
            String endAtParam = requestData.get("endAt");

            if (!isNullOrEmpty(startAtParam)) {
                startAt = toUnixTime(startAtParam) + "";
            }

            boolean isTest = false;
            // Either HTTP test-file setting switches on test mode.
            if (!isNullOrEmpty(connection.getSetting("HttpTestFile")) || !isNullOrEmpty(connection.getSetting("GenerateHttpTestFile"))) {
                isTest = true;
            }

            // In test mode a missing endAt becomes a fixed value. Otherwise an empty endAt is
            // converted by toUnixTime, which yields the current time.
            if (isNullOrEmpty(endAtParam) && isTest) {
                endAt = "1638238510";
            } else {
                endAt = toUnixTime(endAtParam) + "";
            }

            // Example: contact 5, Activity_EmailOpen, no bounds, normal mode give restUrl +
            // "data/activities/contact/5/EmailOpen?startAt=0&endAt=<now>".
            requestUrl.append("data/activities/contact/").append(contactId).append("/");
            if (activity.equalsIgnoreCase("campaignmembership")) {
                requestUrl.append("automation/");
            }
            requestUrl.append(activity).append("?")
                    .append("startAt").append("=").append(startAt)
                    .append("&").append("endAt").append("=").append(endAt);

            if (limit > 0) {
                requestUrl.append("&page=").append(limit);
            }

            return requestUrl.toString();
        }
    }

    /**
     * Joins the propertyname/propertyvalue entries into one JSON object in record order; with no
     * entries the result is "{}".
     */
    public String toPropertyJson() throws DriverException {
        StringBuffer json = new StringBuffer();
        json.append("{");
        boolean bFirst = true;

        for (int i = 0; i < requestData.count("propertyname"); i++) {
            if (!bFirst) {
                json.append(",");
            }
            bFirst = false;

            String propertyName = requestData.getAt("propertyname", i);
            String propertyValue = requestData.getAt("propertyvalue", i);

            // The "fields" property is written raw, so its value must already be JSON; every other
            // value is quoted.
            if (isEqual(propertyName, "fields")) {
                json.append(quote(propertyName) + ":" + propertyValue);
            } else {
                json.append(quote(propertyName) + ":" + quote(propertyValue));
            }
        }
        json.append("}");
        return json.toString();
    }


    /**
     * String.replace substitutes every "{0}", not just the first; a null value becomes an empty
     * string.
     */
    public static String replaceFirstArg(String text, Object value) {
        String v = (value == null) ? "" : value.toString();
        return text.replace("{0}", v);
    }

    //EST = UTC -5
    public static DateTimeValue adjustToEst(DateTimeValue utcDate) {
        // Shifts the value in place by four hours when the instant falls in daylight time for
        // EST5EDT, otherwise by five, and returns the same object.
        TimeZone tz = TimeZone.getTimeZone("EST5EDT");

        if (tz.inDaylightTime(utcDate.toDate()))
            utcDate.addHours(4);
        else
            utcDate.addHours(5);

        return utcDate;
    }

    /**
     * Converts a parsed date, or the current time when the input is null or empty, to UTC ticks
     * and then to whole seconds. Parse failures propagate as DriverException.
     */
    public static long toUnixTime(String fieldDate) throws DriverException {

        long ticks;
        if(isNullOrEmpty(fieldDate)){
            DateTimeValue date = DateTimeValue.now();
            ticks = date.toUtc().getTicks();
        }else {
            DateTimeValue fieldDateTime = DateTimeValue.parse(fieldDate, false, true);
            ticks = fieldDateTime.toUtc().getTicks();
        }

        // Integer division truncates any sub-second part of the ticks.
        long unixTime = (ticks - 621355968000000000L) / 10000000L;

        return unixTime;
    }

    /**
     * Inverse of adjustToEst: subtracts four hours in daylight time and five otherwise, mutating
     * and returning the same object.
     */
    public static DateTimeValue adjustFromEst(DateTimeValue estDate) {
        TimeZone tz = TimeZone.getTimeZone("EST5EDT");
        if (tz.inDaylightTime(estDate.toDate()))
            estDate.addHours(-4);
        else
            estDate.addHours(-5);
        return estDate;
    }

    protected String toIsoDuration(int minutes) {
        // Negative input gives "PT1H" and anything above 336 gives "P14D".
        if (minutes < 0)
            return "PT1H";
        if (minutes > 336)
            return "P14D";

        StringBuffer duration = new StringBuffer("P");

        int days = minutes / 24;
        int hours = minutes % 24;

        if (days > 0)
            duration.append(days).append("D");

        if (hours > 0)
            duration.append("T").append(hours).append("H");
        return duration.toString();
    }

    protected void setConnectionProperty(String name, String value) throws DriverException {
        connection.setProperty(name, value);
    }

    /**
     * Finds a value compared against columnName in the WHERE clause with any comparison operator.
     */
    protected static String findCriteriaValue(SqlStatement sqlStatement,
                                              String columnName) throws DriverException {
        return findCriteriaValueWithOp(sqlStatement, columnName, ComparisonOperator.NONE);
    }

    /**
     * Returns null for an empty column name, a null statement, or a statement without a body;
     * otherwise it searches the WHERE tree.
     */
    protected static String findCriteriaValueWithOp(SqlStatement sqlStatement,
                                                    String columnName,
                                                    ComparisonOperator expectedOp) throws DriverException {
        if (!isNullOrEmpty(columnName) && sqlStatement != null) {
            SqlStatement2 queryStatement = sqlStatement.getStatement();
            if (queryStatement == null)
                return null;
            Condition where = queryStatement.getWhere();
            return findCriteriaValueRecursive(where, columnName, expectedOp);
        }
        return null;
    }

    /**
     * The statement's own table name wins over eloquaObjectName; the argument is only a fallback
     * when there is no statement or it has no table name.
     */
    protected String getTableName(String eloquaObjectName) throws DriverException {
        String tableName = "";
        if (query != null && query.getStatement() != null) {
            tableName = query.getStatement().getTableName();
        }
        if (!isNullOrEmpty(tableName))
            return tableName;
        return eloquaObjectName;
    }

    /**
     * Depth-first search, left branch before right, returning the first match. A match needs the
     * column on the left, a literal with a value on the right and, unless expectedOp is NONE, the
     * same operator. Example: "a = 1 AND id = 5" searched for id gives "5".
     */
    private static String findCriteriaValueRecursive(Condition where, String columnName, ComparisonOperator expectedOp) {
        if (where instanceof ComparisonCondition) {
            ComparisonCondition comp = (ComparisonCondition) where;
            if (comp.getLeft() instanceof ColumnReference
                    && comp.getRight() instanceof ValueLiteral) {
                ColumnReference column = (ColumnReference) comp.getLeft();
                ValueLiteral valueLite = (ValueLiteral) comp.getRight();
                if (isEqual(column.getName(), columnName)
                        && (expectedOp == ComparisonOperator.NONE || comp.getOperator() == expectedOp)) {
                    if (valueLite.hasValue()) {
                        return valueLite.getValue().format((String) null);
                    }
                }
            }
        } else {
            if (where instanceof LogicalCondition) {
                LogicalCondition andEx = (LogicalCondition) where;
                String foundValue = null;
                Condition left = (andEx.getLeft() instanceof Condition) ? (Condition) andEx.getLeft() : null;
                Condition right = (andEx.getRight() instanceof Condition) ? (Condition) andEx.getRight() : null;

                if (left != null) {
                    foundValue = findCriteriaValueRecursive(left, columnName, expectedOp);
                    if (foundValue != null)
                        return foundValue;
                }

                if (right != null) {
                    foundValue = findCriteriaValueRecursive(right, columnName, expectedOp);
                    if (foundValue != null)
                        return foundValue;
                }
            }
        }
        return null;
    }


}

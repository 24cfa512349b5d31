/*
 * Builds the column list for one table. loadSchema picks a remote element from the table name and
 * the mode (bulk or REST), adds fixed leading columns, fetches the element's field list with this
 * object as the response handler, and appends trailing pseudo columns. processRecord turns each
 * fetched field into a column record: in bulk mode from its constraint flags, in REST mode through
 * the custom-field mapping tables. Columns build up in _responseRecords, whose order is the output
 * order; writeRecords then flags one time-check column and copies each buffered record to the
 * context. loadSchema must run first because it sets the mode, the table name and the mapping
 * fields that processRecord reads.
 */
package LansaVia;

import java.util.ArrayList;

public class EloquaTableSchema extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {
    // Candidate time-check columns, in order of preference.
    public static final String[] timeColumnNames = new String[]{"UpdatedAt", "CreatedAt", "Date Modified", "Date_Modified"};
    /**
     * Column records in output order: loadSchema, the add helpers and processRecord append to it,
     * and markTimeCheckColumn and writeRecords read it by index.
     */
    private ArrayList<ResponseRecord> _responseRecords = new ArrayList<>();
    /**
     * Has one slot per entry of timeColumnNames, holding the _responseRecords index of the
     * matching column, or -1 while none is found, so the two arrays must stay the same length.
     * This class only ever moves a slot from -1 to an index and never resets it.
     */
    private int[] _timeColumnIndexes = new int[]{-1, -1, -1, -1};
    /**
     * Rows are {internal name, remote field name, type}: index 1 becomes columnname and
     * selectcolumnname, index 0 becomes internalcolumnname, and index 2 becomes DataTypeName. In
     * the standard tables the first two entries are equal in every row.
     */
    private static final String[][] contactStandardFields = new String[][]{{"AccountName", "AccountName", "string"}, {"BouncebackDate", "BouncebackDate", "string"}, {"IsBounceback", "IsBounceback", "boolean"}, {"IsSubscribed", "IsSubscribed", "boolean"}, {"SubscriptionDate", "SubscriptionDate", "datetime"}, {"UnsubscriptionDate", "UnsubscriptionDate", "datetime"}, {"CreatedAt", "CreatedAt", "datetime"}, {"CreatedBy", "CreatedBy", "string"}, {"AccessedAt", "AccessedAt", "datetime"}, {"CurrentStatus", "CurrentStatus", "string"}, {"Depth", "Depth", "string"}, {"UpdatedAt", "UpdatedAt", "datetime"}, {"UpdatedBy", "UpdatedBy", "string"}};
    /**
     * Same row layout, but processRecord matches a fetched field on index 1 and renames it to
     * index 0. For example, a field with internal name C_Zip_Postal gets internalcolumnname
     * PostalCode and type string.
     */
    private static final String[][] contactCustomFields = new String[][]{{"PostalCode", "C_Zip_Postal", "string"}, {"Province", "C_State_Prov", "string"}, {"EmailAddress", "C_EmailAddress", "string"}, {"FirstName", "C_FirstName", "string"}, {"LastName", "C_LastName", "string"}, {"AccountName", "C_Company", "string"}, {"Address1", "C_Address1", "string"}, {"Address2", "C_Address2", "string"}, {"Address3", "C_Address3", "string"}, {"City", "C_City", "string"}, {"Country", "C_Country", "string"}, {"MobilePhone", "C_MobilePhone", "string"}, {"BusinessPhone", "C_BusPhone", "string"}, {"Fax", "C_Fax", "string"}, {"Title", "C_Title", "string"}, {"SalesPerson", "C_SalesPerson", "string"}};
    private static final String[][] accountStandardFields = new String[][]{{"FolderId", "FolderId", "long"}, {"CreatedAt", "CreatedAt", "datetime"}, {"CreatedBy", "CreatedBy", "string"}, {"AccessedAt", "AccessedAt", "datetime"}, {"CurrentStatus", "CurrentStatus", "string"}, {"Depth", "Depth", "string"}, {"UpdatedAt", "UpdatedAt", "datetime"}, {"UpdatedBy", "UpdatedBy", "string"}, {"Permissions", "Permissions", "string"}};
    private static final String[][] accountCustomFields = new String[][]{{"Name", "M_CompanyName", "string"}, {"PostalCode", "M_Zip_Postal", "string"}, {"Province", "M_State_Prov", "string"}, {"Address1", "M_Address1", "string"}, {"Address2", "M_Address2", "string"}, {"Address3", "M_Address3", "string"}, {"City", "M_City", "string"}, {"Country", "M_Country", "string"}, {"BusinessPhone", "M_BusPhone", "string"}};
    private static final String[][] campaignStandardFields = new String[][]{{"Name", "Name", "string"}, {"ActualCost", "ActualCost", "double"}, {"BudgetedCost", "BudgetedCost", "double"}, {"CrmId", "CrmId", "string"}, {"EndAt", "EndAt", "datetime"}, {"EndValues", "EndValues", "string"}, {"IsMemberAllowedReEntry", "IsMemberAllowedReEntry", "boolean"}, {"IsReadOnly", "IsReadOnly", "boolean"}, {"StartAt", "StartAt", "datetime"}, {"CreatedAt", "CreatedAt", "datetime"}, {"CreatedBy", "CreatedBy", "string"}, {"AccessedAt", "AccessedAt", "datetime"}, {"CurrentStatus", "CurrentStatus", "string"}, {"Depth", "Depth", "string"}, {"UpdatedAt", "UpdatedAt", "datetime"}, {"UpdatedBy", "UpdatedBy", "string"}, {"Permissions", "Permissions", "string"}, {"ScheduledFor", "ScheduledFor", "datetime"}, {"SourceTemplatedId", "SourceTemplatedId", "string"}, {"FolderId", "FolderId", "long"}, {"IsEmailMarketingCampaign", "IsEmailMarketingCampaign", "boolean"}, {"IsIncludedInROI", "IsIncludedInROI", "boolean"}, {"IsSyncedWithCRM", "IsSyncedWithCRM", "boolean"}, {"RunAsUserId", "RunAsUserId", "string"}, {"Type", "Type", "string"}, {"FirstActivation", "FirstActivation", "string"}, {"Description", "Description", "string"}, {"CampaignCategory", "CampaignCategory", "string"}};
    /**
     * Index 1 holds "Campaign Type" with a space, so the match in processRecord needs that
     * spelling, ignoring case only.
     */
    private static final String[][] campaignCustomFields = new String[][]{{"CampaignType", "Campaign Type", "string"}, {"Product", "Product", "string"}, {"Region", "Region", "string"}};
    /**
     * A name in this list gives the REST-specific "not supported" error instead of "does not
     * exist".
     */
    private static final String[] restUnsupportedTables = new String[]{"Account", "Contact", ServiceTable.NAME};
    /**
     * In bulk mode a name in this list gives the "not available in Bulk Mode" error instead of
     * "does not exist".
     */
    private static final String[] bulkUnavailableTables = new String[]{"Account", "Contact", "ContactSegmentData", "Campaign"};
    /**
     * Standard columns added directly in REST mode; null for custom, form and event tables, so no
     * fixed field columns are added for them, and never assigned in bulk mode.
     */
    private String[][] fieldMappings;
    /**
     * For custom, form and event tables this is an empty array rather than null, so processRecord
     * still runs its custom-field branch, only without any rename.
     */
    private String[][] customFieldMappings;
    private boolean bulkMode = false;
    /**
     * Read from _usesimplenames (default false); when true, both processRecord branches pass the
     * chosen column name through SettingsUtil.simplifyName.
     */
    private boolean simpleNames = false;
    private String tableName;
    /**
     * Segment tables make every mapped and fetched column read-only and get a SegmentID input
     * column in REST mode.
     */
    private boolean segmentTable = false;
    /**
     * True for custom-object, form and event tables alike and drives IsStandardColumn; the local
     * of the same name in loadSchema covers only the custom-object prefix.
     */
    private boolean customTable = false;

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void loadSchema(RequestContext context) throws DriverException {
        // Runs before requestData is read, which every later step depends on.
        this.init(context);
        this.tableName = this.requestData.getValue("tableName");
        this.segmentTable = OracleEloquaSchema.isSegmentTable(this.tableName);
        this.bulkMode = isBulkApiEnabled(this.requestData, this.tableName);
        this.simpleNames = SettingsUtil.getBoolean(this.requestData.getValue("_usesimplenames"), false);
        // This local covers only the custom-object prefix and hides the field of the same name;
        // the checks below that use it leave forms and events out.
        boolean customTable = this.tableName.toLowerCase().startsWith(this.customObjectPrefix.toLowerCase());
        boolean isForm = this.tableName.toLowerCase().startsWith("Form_".toLowerCase());
        boolean isEvent = this.tableName.toLowerCase().startsWith("Event_".toLowerCase());
        // Any of the three prefixes marks the table non-standard and stores its remote table id in
        // requestData as tableId for the requests below.
        if(customTable || isForm || isEvent) {
            this.customTable = true;
            this.requestData.setValue("tableId", this.lookupTableId(this.tableName));
        }

        String elementName;
        // In bulk mode an element exists only for Contact, Account, the service table,
        // custom-object tables and event tables; any other name throws, and which list the name is
        // in picks the message.
        if(this.bulkMode) {
            if(this.tableName.equalsIgnoreCase("Contact")) {
                elementName = "Contact";
            } else if(this.tableName.equalsIgnoreCase("Account")) {
                elementName = "Account";
            } else if(this.tableName.equalsIgnoreCase(ServiceTable.NAME)) {
                elementName = ServiceTable.NAME;
            } else if(!customTable && !isEvent) {
                if(isForm) {
                    throw ErrorMessages.newError("The form table is not available in Bulk Mode. Set the Use Bulk Mode property to Auto or False.");
                }

                if(this.isBulkUnavailableTable(this.tableName)) {
                    throw ErrorMessages.newError("The {0} table is not available in Bulk Mode. Set the UseBulkMode property to Auto or False.", new Object[]{this.tableName});
                }

                throw ErrorMessages.newError("The table \'{0}\' does not exist.", new Object[]{this.tableName});
            } else {
                elementName = this.tableName;
            }
        } else if(!this.tableName.equalsIgnoreCase("Contact") && !this.tableName.equalsIgnoreCase("ContactSegmentData")) {
            if(this.tableName.equalsIgnoreCase("Account")) {
                elementName = "AccountField";
                this.fieldMappings = accountStandardFields;
                this.customFieldMappings = accountCustomFields;
            } else if(this.tableName.equalsIgnoreCase("Campaign")) {
                elementName = "CampaignField";
                this.fieldMappings = campaignStandardFields;
                this.customFieldMappings = campaignCustomFields;
            } else {
                // A name that is neither a known table nor a prefixed one ends here.
                if(!customTable && !isForm && !isEvent) {
                    if(this.isRestUnsupportedTable(this.tableName)) {
                        throw ErrorMessages.newError("The table \'{0}\' is not supported in REST API. Set the UseBulkApi property to True.", new Object[]{this.tableName});
                    }

                    throw ErrorMessages.newError("The table \'{0}\' does not exist.", new Object[]{this.tableName});
                }

                elementName = this.tableName;
                // Null standard mappings skip the fixed field loop; the empty custom array keeps
                // processRecord on its mapping branch, where nothing matches.
                this.fieldMappings = (String[][])null;
                this.customFieldMappings = new String[0][];
            }
        } else {
            elementName = "ContactField";
            this.fieldMappings = contactStandardFields;
            this.customFieldMappings = contactCustomFields;
        }

        if(SettingsUtil.isEmpty(elementName)) {
            throw ErrorMessages.newError("You must specify an element name.");
        } else {
            // Asks for complete field detail and clears any page size left on requestData before
            // the field request.
            this.requestData.setValue("depth", "complete");
            this.requestData.setValue("PageSize", (String)null);
            // Bulk Contact gets the lead-scoring columns ahead of the fetched fields; other bulk
            // tables start with no fixed columns.
            if(this.bulkMode) {
                if(this.tableName.equalsIgnoreCase("Contact")) {
                    this.addLeadScoringColumns(this.tableName);
                }
            } else {
                // Each REST table starts with a read-only long ID key column. Its IsStandardColumn
                // follows the field customTable, so forms and events get false here.
                ResponseRecord column = new ResponseRecord();
                column.setValue("columnname", "ID");
                column.setValue("internalcolumnname", "id");
                column.setValue("isKey", "true");
                column.setValue("IsReadOnly", "true");
                column.setValue("IsNullable", "true");
                column.setValue("IsStandardColumn", this.customTable?"false":"true");
                column.setValue("DataTypeName", "long");
                column.setValue("TableName", this.tableName);
                column.setValue("BaseCatalogName", "CData");
                column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
                this._responseRecords.add(column);
                // Segment tables add SegmentID as an input right after ID.
                if(this.segmentTable) {
                    this.addInputColumn(this.tableName, "SegmentID", "long", "The segment whose contacts are read.");
                }
                // Uses the local flag, so only custom-object tables get ContactID, CreatedAt,
                // UpdatedAt, UniqueCode and IsMapped.
                if(customTable) {
                    this.addSegmentColumns(this.tableName);
                }
            }

            ResponseRecord column1;
            // Standard mappings become columns before the fetched fields; on segment tables they
            // are read-only and get no insert or update flags. For example, the Contact row
            // {UpdatedAt, UpdatedAt, datetime} gives columnname and selectcolumnname UpdatedAt
            // with DataTypeName datetime.
            if(!this.bulkMode && this.fieldMappings != null) {
                for(int i = 0; i < this.fieldMappings.length; ++i) {
                    column1 = new ResponseRecord();
                    column1.setValue("columnname", this.fieldMappings[i][1]);
                    column1.setValue("internalcolumnname", this.fieldMappings[i][0]);
                    column1.setValue("IsReadOnly", this.segmentTable?"true":"false");
                    if(!this.segmentTable) {
                        column1.setValue("IsInsertable", "true");
                        column1.setValue("IsUpdateable", "true");
                    }

                    column1.setValue("IsNullable", "true");
                    column1.setValue("DataTypeName", this.fieldMappings[i][2]);
                    column1.setValue("selectcolumnname", this.fieldMappings[i][1]);
                    column1.setValue("IsStandardColumn", "true");
                    column1.setValue("TableName", this.tableName);
                    column1.setValue("BaseCatalogName", "CData");
                    column1.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
                    this._responseRecords.add(column1);
                }
            }

            String url;
            if(this.bulkMode) {
                // The regex /$ strips a single trailing '/' from bulkUrl, then the element's bulk
                // path and "fields" are appended.
                url = this.requestData.getValue("bulkUrl").replaceAll("/$", "") + this.getBulkPath(elementName) + "fields";
            } else {
                // The REST element name becomes the field element for its kind: custom objects go
                // to CustomObjectField, forms to Form and events to EventField, while fixed names
                // such as ContactField pass through.
                if(elementName.toLowerCase().startsWith(this.customObjectPrefix.toLowerCase())) {
                    elementName = "CustomObjectField";
                } else if(elementName.toLowerCase().startsWith("Form_".toLowerCase())) {
                    elementName = "Form";
                } else if(elementName.toLowerCase().startsWith("Event_".toLowerCase())) {
                    elementName = "EventField";
                }

                url = this.getRequestUrl(elementName, "get");
            }

            this.requestData.setValue("url", url);
            this.requestData.setValue("requesttype", "get");
            // The same '#' key is set three times, with the elements, fields and items paths; how
            // repeated '#' keys are kept is up to requestData.
            this.requestData.setValue("repeatelementxpath#", "/json/elements");
            this.requestData.setValue("repeatelementxpath#", "/json/fields");
            this.requestData.setValue("repeatelementxpath#", "/json/items");
            JsonEndpointExecutor executor = new JsonEndpointExecutor();
            // This object is passed as the response handler, so the fetched fields come back
            // through processRecord and land after the fixed columns added above.
            context.execute(executor, this.requestData, this);
            if(this.bulkMode) {
                // The insert pseudo columns go after the fetched fields in bulk mode.
                this.addExternalIdColumns(this.tableName);
            }

            // A form's SubmittedAt column goes through requestContext instead of _responseRecords,
            // so it never takes part in time-check marking.
            if(this.tableName.toLowerCase().startsWith("Form_".toLowerCase())) {
                this.addSubmittedAtColumn(this.tableName);
            }

            // Marking and output wait until every buffered column is in place, since the marking
            // works on final list positions.
            this.writeRecords(context);
        }
    }

    private void addSubmittedAtColumn(String tableName) throws DriverException {
        // Writes SubmittedAt straight to requestContext and commits it, skipping the buffer;
        // unlike most columns here it is non-nullable, with type timestamp.
        this.requestContext.setValue("columnname", "SubmittedAt");
        this.requestContext.setValue("internalcolumnname", "SubmittedAt");
        this.requestContext.setValue("isKey", "false");
        this.requestContext.setValue("IsReadOnly", "true");
        this.requestContext.setValue("IsNullable", "false");
        this.requestContext.setValue("IsStandardColumn", "false");
        this.requestContext.setValue("DataTypeName", "timestamp");
        this.requestContext.setValue("TableName", tableName);
        this.requestContext.setValue("BaseCatalogName", "CData");
        this.requestContext.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this.requestContext.commit();
    }

    /**
     * Adds Rating, ProfileScore and EngagementScore ahead of the fetched bulk fields. Their
     * descriptions say they only hold values when LeadScoringName is used in the WHERE clause;
     * LeadScoringName follows them as an input.
     */
    private void addLeadScoringColumns(String tableName) throws DriverException {
        ResponseRecord column = new ResponseRecord();
        column.setValue("columnname", "Rating");
        column.setValue("isKey", "false");
        column.setValue("IsReadOnly", "true");
        column.setValue("IsNullable", "true");
        column.setValue("DataTypeName", "String");
        column.setValue("statement", "");
        column.setValue("internalcolumnname", "Rating");
        column.setValue("Description", "The column is only available when using LeadScoringName in where clause with bulk api.");
        column.setValue("IsStandardColumn", "true");
        column.setValue("TableName", tableName);
        column.setValue("BaseCatalogName", "CData");
        column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column);
        ResponseRecord column1 = new ResponseRecord();
        column1.setValue("columnname", "ProfileScore");
        column1.setValue("isKey", "false");
        column1.setValue("IsReadOnly", "true");
        column1.setValue("IsNullable", "true");
        column1.setValue("DataTypeName", "double");
        column1.setValue("statement", "");
        column1.setValue("internalcolumnname", "ProfileScore");
        column1.setValue("Description", "The column is only available when using LeadScoringName in where clause with bulk api.");
        column1.setValue("IsStandardColumn", "true");
        column1.setValue("TableName", tableName);
        column1.setValue("BaseCatalogName", "CData");
        column1.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column1);
        ResponseRecord column2 = new ResponseRecord();
        column2.setValue("columnname", "EngagementScore");
        column2.setValue("isKey", "false");
        column2.setValue("IsReadOnly", "true");
        column2.setValue("IsNullable", "true");
        column2.setValue("DataTypeName", "double");
        column2.setValue("statement", "");
        column2.setValue("internalcolumnname", "EngagementScore");
        column2.setValue("Description", "The column is only available when using LeadScoringName in where clause with bulk api.");
        column2.setValue("IsStandardColumn", "true");
        column2.setValue("TableName", tableName);
        column2.setValue("BaseCatalogName", "CData");
        column2.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column2);
        // The input column comes last, so in bulk Contact output Rating, ProfileScore and
        // EngagementScore hold positions 0 to 2 and LeadScoringName position 3.
        this.addInputColumn(tableName, "LeadScoringName", "string", "The lead scoring model whose Rating, ProfileScore and EngagementScore are read.");
    }

    /** Appends a read-only pseudo column whose value a statement's WHERE gives the request (an input of the table). */
    private void addInputColumn(String tableName, String name, String type, String description) throws DriverException {
        ResponseRecord column = new ResponseRecord();
        column.setValue("columnname", name);
        column.setValue("internalcolumnname", name);
        column.setValue("isKey", "false");
        column.setValue("IsReadOnly", "true");
        column.setValue("IsNullable", "true");
        column.setValue("DataTypeName", type);
        // Unlike the external-id pseudo columns, an input column stays read-only.
        column.setValue("IsPseudoColumn", "true");
        column.setValue("Description", description);
        column.setValue("IsStandardColumn", "true");
        column.setValue("TableName", tableName);
        column.setValue("BaseCatalogName", "CData");
        column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column);
    }

    /**
     * Appends five read-only, non-null, non-standard columns. In REST mode they follow ID and come
     * before the fetched fields, so this CreatedAt and UpdatedAt are the time-check candidates
     * found first, and any later UpdatedAt or CreatedAt from the fetched list is skipped.
     */
    private void addSegmentColumns(String tableName) throws DriverException {
        ResponseRecord column = new ResponseRecord();
        column.setValue("columnname", "ContactID");
        column.setValue("internalcolumnname", "ContactID");
        column.setValue("isKey", "false");
        column.setValue("IsReadOnly", "true");
        column.setValue("IsNullable", "false");
        column.setValue("IsStandardColumn", "false");
        column.setValue("DataTypeName", "long");
        column.setValue("TableName", tableName);
        column.setValue("BaseCatalogName", "CData");
        column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column);
        ResponseRecord column1 = new ResponseRecord();
        column1.setValue("columnname", "CreatedAt");
        column1.setValue("internalcolumnname", "CreatedAt");
        column1.setValue("isKey", "false");
        column1.setValue("IsReadOnly", "true");
        column1.setValue("IsNullable", "false");
        column1.setValue("IsStandardColumn", "false");
        column1.setValue("DataTypeName", "timestamp");
        column1.setValue("TableName", tableName);
        column1.setValue("BaseCatalogName", "CData");
        column1.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column1);
        ResponseRecord column2 = new ResponseRecord();
        column2.setValue("columnname", "UpdatedAt");
        column2.setValue("internalcolumnname", "UpdatedAt");
        column2.setValue("isKey", "false");
        column2.setValue("IsReadOnly", "true");
        column2.setValue("IsNullable", "false");
        column2.setValue("IsStandardColumn", "false");
        column2.setValue("DataTypeName", "timestamp");
        column2.setValue("TableName", tableName);
        column2.setValue("BaseCatalogName", "CData");
        column2.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column2);
        ResponseRecord column3 = new ResponseRecord();
        column3.setValue("columnname", "UniqueCode");
        column3.setValue("internalcolumnname", "UniqueCode");
        column3.setValue("isKey", "false");
        column3.setValue("IsReadOnly", "true");
        column3.setValue("IsNullable", "false");
        column3.setValue("IsStandardColumn", "false");
        column3.setValue("DataTypeName", "varchar");
        column3.setValue("TableName", tableName);
        column3.setValue("BaseCatalogName", "CData");
        column3.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column3);
        ResponseRecord column4 = new ResponseRecord();
        column4.setValue("columnname", "IsMapped");
        column4.setValue("internalcolumnname", "IsMapped");
        column4.setValue("isKey", "false");
        column4.setValue("IsReadOnly", "true");
        column4.setValue("IsNullable", "false");
        column4.setValue("IsStandardColumn", "false");
        column4.setValue("DataTypeName", "bool");
        column4.setValue("TableName", tableName);
        column4.setValue("BaseCatalogName", "CData");
        column4.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column4);
    }

    /**
     * Appends write-only pseudo columns used on insert. The service table also gets an instance-id
     * pseudo column, and the execution-id input that a read takes with it.
     */
    private void addExternalIdColumns(String tableName) throws DriverException {
        ResponseRecord column = new ResponseRecord();
        // Non-read-only and non-nullable, so unlike the input columns it is a value given on
        // write.
        column.setValue("columnname", "ExternalIDColumn");
        column.setValue("internalcolumnname", "ExternalIDColumn");
        column.setValue("isKey", "false");
        column.setValue("IsReadOnly", "false");
        column.setValue("IsNullable", "false");
        column.setValue("DataTypeName", "string");
        column.setValue("IsPseudoColumn", "true");
        column.setValue("Description", "Specifies the external Id column to use if performing an insert. If this value is specified, upsert will be used when the INSERT command is called.");
        column.setValue("IsStandardColumn", "true");
        column.setValue("TableName", tableName);
        column.setValue("BaseCatalogName", "CData");
        column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
        this._responseRecords.add(column);
        // The service table alone also gets the instance-id column and the execution-id input, in
        // that order.
        if(SettingsUtil.equalsIgnoreCase(tableName, ServiceTable.NAME)) {
            ResponseRecord column1 = new ResponseRecord();
            column1.setValue("columnname", ServiceTable.INSTANCE_ID_COLUMN);
            column1.setValue("internalcolumnname", ServiceTable.INSTANCE_ID_COLUMN);
            column1.setValue("isKey", "false");
            column1.setValue("IsReadOnly", "false");
            column1.setValue("IsNullable", "false");
            column1.setValue("DataTypeName", "string");
            column1.setValue("IsPseudoColumn", "true");
            column1.setValue("Description", "Specifies the service instance id to use if performing an insert.");
            column1.setValue("IsStandardColumn", "true");
            column1.setValue("TableName", tableName);
            column1.setValue("BaseCatalogName", "CData");
            column1.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
            this._responseRecords.add(column1);
            this.addInputColumn(tableName, ServiceTable.EXECUTION_ID, "long", "Specifies the execution of the service instance whose responses are read.");
        }

    }

    private boolean isBulkUnavailableTable(String tableName) {
        // Membership follows SettingsUtil.contains on the fixed list.
        return SettingsUtil.contains(bulkUnavailableTables, tableName);
    }

    private boolean isRestUnsupportedTable(String tableName) {
        return SettingsUtil.contains(restUnsupportedTables, tableName);
    }

    @Override
    public void processRecord(ResponseRecord column) throws DriverException {
        String name;
        String internalName;
        // The bulk branch reads name, internalName, statement, dataType and the constraint flags;
        // the REST branch reads name, internalname, id and dataType. Which branch runs follows the
        // bulkMode set by loadSchema.
        if(this.bulkMode) {
            String selectColumn = column.getValue("statement");
            Boolean.valueOf(selectColumn.contains("CustomObject"));
            name = column.getValue("name");
            internalName = column.getValue("internalName");
            // A bulk field without a name or an internal name is dropped and never reaches
            // _responseRecords.
            if(!SettingsUtil.isEmpty(name) && !SettingsUtil.isEmpty(internalName)) {
                // displayColumnName picks the column name: "statement" uses the statement text
                // when it is not empty, "internal" uses internalName, and any other value keeps
                // the display name.
                if(SettingsUtil.equalsIgnoreCase("statement", displayColumnName) && !SettingsUtil.isEmpty(selectColumn)) {
                    name = selectColumn;
                } else if(SettingsUtil.equalsIgnoreCase("internal", displayColumnName) && !SettingsUtil.isEmpty(internalName)) {
                    name = internalName;
                }

                if(this.simpleNames) {
                    name = SettingsUtil.simplifyName(name);
                }

                // The table name here comes from requestContext under "tablename", apart from
                // this.tableName, which goes into TableName below.
                String localTable = this.requestContext.getValue("tablename");
                // On the service table a field named id is renamed to ServiceTable.ID_COLUMN and
                // tagged with ID_MARKER.
                if(SettingsUtil.equalsIgnoreCase(name, "id") && localTable.equalsIgnoreCase(ServiceTable.NAME)) {
                    name = ServiceTable.ID_COLUMN;
                    column.setValue(ServiceTable.ID_MARKER, "true");
                }

                column.setValue("columnname", name);
                column.setValue("internalcolumnname", internalName);
                // Fields with a uniqueness constraint become keys, except a Contact column whose
                // final name is "Email Address"; the exception holds only while the name, after
                // the displayColumnName choice and simplifying, still reads that way.
                if(SettingsUtil.getBoolean(column.getValue("hasUniquenessConstraint"), false)) {
                    column.setValue("isKey", "true");
                    if(SettingsUtil.equalsIgnoreCase("Contact", localTable) && SettingsUtil.equalsIgnoreCase("Email Address", name)) {
                        column.setValue("isKey", "false");
                    }
                } else {
                    column.setValue("isKey", "false");
                }

                // A column is writable when it has no read-only constraint and the table is not a
                // segment table. Only writable columns get IsInsertable and IsUpdateable, and only
                // writable not-null columns get IsRequired.
                boolean readonly = SettingsUtil.getBoolean(column.getValue("hasReadOnlyConstraint"), false);
                if(!readonly && !this.segmentTable) {
                    column.setValue("IsReadOnly", "false");
                } else {
                    column.setValue("IsReadOnly", "true");
                }

                if(!readonly && !this.segmentTable) {
                    column.setValue("IsInsertable", "true");
                    column.setValue("IsUpdateable", "true");
                }

                boolean requiredColumn = SettingsUtil.getBoolean(column.getValue("hasNotNullConstraint"), false);
                if(requiredColumn) {
                    column.setValue("isNullable", "false");
                    if(!readonly && !this.segmentTable) {
                        column.setValue("IsRequired", "true");
                    }

                    String defaultValue = SettingsUtil.valueOrDefault(column.getValue("defaultValue"), "");
                    if(!SettingsUtil.isEmpty(defaultValue)) {
                        column.setValue("defaultValue", defaultValue);
                    }
                } else {
                    column.setValue("isNullable", "true");
                }

                String dataType = column.getValue("dataType");
                // A type that starts with "date" (case-sensitive) becomes datetime, the Id field
                // of Contact or Account is forced to long, and every other type goes through
                // toBulkType.
                if(dataType.startsWith("date")) {
                    column.setValue("dataType", "datetime");
                    column.setValue("DataTypeName", "datetime");
                } else if(SettingsUtil.equalsIgnoreCase("Id", name) && (SettingsUtil.equalsIgnoreCase("Contact", localTable) || SettingsUtil.equalsIgnoreCase("Account", localTable))) {
                    column.setValue("DataTypeName", "long");
                } else {
                    column.setValue("DataTypeName", this.toBulkType(dataType));
                }

                // customTable is the field here, so form and event columns are non-standard too.
                if(this.customTable) {
                    column.setValue("IsStandardColumn", "false");
                } else {
                    column.setValue("IsStandardColumn", "true");
                }

                column.setValue("TableName", this.tableName);
                column.setValue("BaseCatalogName", "CData");
                column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
                this._responseRecords.add(column);
            }

        } else {
            // REST fields with an empty name are skipped and produce no column.
            String customField = column.getValue("name");
            if(SettingsUtil.isEmpty(customField)) {
                return;
            }

            Boolean.valueOf(SettingsUtil.equalsIgnoreCase(column.getValue("type"), "CustomObjectField"));
            // loadSchema sets this to a non-null value on every REST path that reaches the
            // request, so each named REST field goes through this block.
            if(this.customFieldMappings != null) {
                internalName = column.getValue("internalname");
                // The internal name, or the display name when that is empty, is the match key and
                // the default select name; internalcolumnname starts as the remote id.
                name = SettingsUtil.isEmpty(internalName)?customField:internalName;
                column.setValue("selectcolumnname", name);
                column.setValue("internalcolumnname", column.getValue("id"));
                boolean matched = false;

                // The loop does not stop at a match, so later rows are compared against the
                // renamed value. Example: internal name C_Zip_Postal matches {PostalCode,
                // C_Zip_Postal, string} and gives selectcolumnname C_Zip_Postal,
                // internalcolumnname PostalCode and type string.
                for(int i = 0; i < this.customFieldMappings.length; ++i) {
                    if(name.equalsIgnoreCase(this.customFieldMappings[i][1])) {
                        name = this.customFieldMappings[i][0];
                        column.setValue("selectcolumnname", this.customFieldMappings[i][1]);
                        column.setValue("internalcolumnname", this.customFieldMappings[i][0]);
                        column.setValue("DataTypeName", this.customFieldMappings[i][2]);
                        matched = true;
                    }
                }

                // An unmatched field takes its type from dataType: a "date" prefix gives datetime,
                // and anything else, an empty value included, goes to toBulkType.
                if(!matched) {
                    String dataType = column.getValue("dataType");
                    if(!SettingsUtil.isEmpty(dataType) && dataType.startsWith("date")) {
                        column.setValue("dataType", "datetime");
                        column.setValue("DataTypeName", "datetime");
                    } else {
                        column.setValue("DataTypeName", this.toBulkType(dataType));
                    }
                }

                // With usedisplaynames off (it defaults to on), the column is named after the
                // mapped or internal name instead of the display name; simplifying then applies to
                // whichever name was chosen.
                if(!this.connection.getBoolean("usedisplaynames", true)) {
                    customField = name;
                }

                if(this.simpleNames) {
                    customField = SettingsUtil.simplifyName(customField);
                }

                column.setValue("columnname", customField);
                column.setValue("isCustomColumn", "true");
                column.setValue("isNullable", "true");
                // Segment tables keep custom columns read-only and without insert or update flags.
                column.setValue("IsReadOnly", this.segmentTable?"true":"false");
                if(!this.segmentTable) {
                    column.setValue("IsInsertable", "true");
                    column.setValue("IsUpdateable", "true");
                }
            }

            // These last settings apply to every named REST field, whether or not the mapping
            // block ran.
            if(this.customTable) {
                column.setValue("IsStandardColumn", "false");
            } else {
                column.setValue("IsStandardColumn", "true");
            }

            column.setValue("TableName", this.tableName);
            column.setValue("BaseCatalogName", "CData");
            column.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
            this._responseRecords.add(column);
        }
    }

    /**
     * Flags the time-check column, then copies each buffered record in order into a new context
     * record and commits it; an empty buffer writes nothing.
     */
    private void writeRecords(RequestContext context) throws DriverException {
        this.markTimeCheckColumn();
        if(this._responseRecords.size() > 0) {
            for(int i = 0; i < this._responseRecords.size(); ++i) {
                ResponseRecord column = context.newRecord();
                ResponseRecord responseRecord = this._responseRecords.get(i);
                String[] keys = responseRecord.getKeys();

                for(int j = 0; j < keys.length; ++j) {
                    // Keys beginning with validations_ are left off the output record, and every
                    // other key is copied with its value.
                    if(!SettingsUtil.startsWithIgnoreCase(keys[j], "validations_", true)) {
                        column.setValue(keys[j], responseRecord.getValue(keys[j]));
                    }
                }

                context.commitRecord();
            }
        }

    }

    /**
     * Marks at most one column: the first entry of timeColumnNames that found a match, so
     * UpdatedAt wins over CreatedAt when both were recorded. Bulk tables report that the column
     * can't be ordered, and REST tables that it can.
     */
    private void markTimeCheckColumn() throws DriverException {
        this.indexTimeColumns();

        for(int i = 0; i < this._timeColumnIndexes.length; ++i) {
            int index = this._timeColumnIndexes[i];
            if(index > -1) {
                ResponseRecord response = this._responseRecords.get(index);
                response.setValue("other:IsTimeCheckColumn", "true");
                if(this.bulkMode) {
                    response.setValue("other:CanOrderTimeCheckColumn", "false");
                } else {
                    response.setValue("other:CanOrderTimeCheckColumn", "true");
                }
                break;
            }
        }

    }

    /**
     * For each candidate name, records the index of a column with that name, and the first such
     * column wins. Once an earlier candidate has a column, later ones stop being recorded.
     * Example: columns [UpdatedAt, CreatedAt] set slot 0 to 0 and leave slot 1 at -1, while
     * [CreatedAt, UpdatedAt] set slot 1 to 0 and slot 0 to 1.
     */
    private void indexTimeColumns() throws DriverException {
        if(this._responseRecords.size() > 0) {
            for(int i = 0; i < this._responseRecords.size(); ++i) {
                String columnName = this._responseRecords.get(i).getValue("columnname");

                // Stops at the first candidate that already has a column assigned.
                for(int j = 0; j < this._timeColumnIndexes.length && this._timeColumnIndexes[j] <= -1; ++j) {
                    if(SettingsUtil.equalsIgnoreCase(columnName, timeColumnNames[j])) {
                        this._timeColumnIndexes[j] = i;
                        break;
                    }
                }
            }

        }
    }
}

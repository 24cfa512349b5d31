/*
 * Lists Eloqua tables and views as catalog rows. Standard tables and segment views come from fixed
 * name arrays, while custom objects, forms and events are fetched with one GET request each. Every
 * JSON element under /json/elements comes back through handleRecord, which names the table by its
 * kind and adds a row. The customType and responseColumnIndexes fields hold per-request state, and
 * addCustomTables resets them before each request.
 */
package LansaVia;

import java.util.HashMap;
import java.util.Vector;

public class OracleEloquaSchema extends EloquaRestBuilder implements SchemaSource, ResponseHandler {

	/**
	 * Each standard table is added as an insertable, updateable and deletable TABLE row.
	 */
	private static final String[] standardTables = {
		"Account",
		"Campaign",
		"Contact",
		"CampaignResponses"
	};
	
	/**
	 * Segment names become VIEW rows and are also the list that isSegmentTable checks.
	 */
	private static final String[] segmentTables = {
		"ContactSegmentData"
	};

	private boolean useSimpleNames = false;
	private String customType = "";
	private HashMap responseColumnIndexes;
	private int nameIndex;
	private int idIndex;
	/**
	 * Kept lower-case because they serve as keys that are looked up and added in the response's
	 * column index map.
	 */
	private String catalogNameKey = "BaseCatalogName".toLowerCase();
	private String schemaNameKey = "BaseSchemaName".toLowerCase();
	
	/**
	 * Adds the tables and views requested by the context.
	 */
	@Override
	public void load(RequestContext reqcntx) throws DriverException  {
		// Initialization with the request context comes first, since the settings are read right
		// after it.
		super.init(reqcntx);
		
		// false is passed as the default for the simple-names flag.
		this.useSimpleNames  = SettingsUtil.toBoolean(this.settings.get("_usesimplenames"), false);

		// Tables and views are added only when the requested table types include them, with tables
		// first.
		if(TableTypeFilter.includesTables(reqcntx)){
			addTables();
		}
		
		if(TableTypeFilter.includesViews(reqcntx)) {
			addViews();	
		}
	}

	private void addViews() throws DriverException {
		
		// Add Standard Segment tables
		for (int i = 0; i < segmentTables.length; ++i) {
			
			this.table.setValue("tablename", segmentTables[i]);
			this.table.setValue("TableType", "VIEW");
			this.table.setValue("BaseCatalogName", "CData");
			this.table.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
			this.table.setValue("IsStandardTable", "true");
			this.table.addRow();
		}
	}

	/**
	 * Adds the standard tables, then the custom objects, forms and events.
	 */
	private void addTables() throws DriverException {
		// Add Standard tables
		for (int i = 0; i < standardTables.length; ++i) {
			this.table.setValue("tablename", standardTables[i]);
			this.table.setValue("TableType", "TABLE");
			this.table.setValue("BaseCatalogName", "CData");
			this.table.setValue("BaseSchemaName", EloquaDatabaseMetaData.SCHEMA);
			this.table.setValue("IsInsertable", "true");
			this.table.setValue("IsUpdateable", "true");
			this.table.setValue("IsDeletable", "true");
			this.table.setValue("IsStandardTable", "true");
			this.table.addRow();
		}
		
		// These request settings must be in place before the three custom requests, which all
		// share them; only the url changes for each kind.
		this.settings.set("requesttype", "get");
		this.settings.set("repeatelementxpath", "/json/elements");
		
		// Custom Objects
		addCustomTables("customobject");

		// Forms
		addCustomTables("form");

		// Events
		addCustomTables("event");
	}
	
	private void addCustomTables(String objectName) throws DriverException {
		this.customType = objectName;
		// Clearing the index map makes the first record of the new response rebuild it, since each
		// kind may return different columns.
		this.responseColumnIndexes = null;
		// Set Request Url
		String url = null;
		
		// An empty object name, or any name other than the three kinds, leaves url null and ends
		// in the error below.
		if(!SettingsUtil.isNullOrEmpty(objectName)){
			if(SettingsUtil.equalsIgnoreCase(objectName.toLowerCase(), "customobject")){
				url = this.getRequestUrl("CustomObjectTable", "get");
			} else if(SettingsUtil.equalsIgnoreCase(objectName.toLowerCase(), "form")){
				url = this.getRequestUrl("FormTable", "get");
			} else if(SettingsUtil.equalsIgnoreCase(objectName.toLowerCase(), "event")){
				url = this.getRequestUrl("EventTable", "get");
			}
		}

		if(SettingsUtil.isNullOrEmpty(url)){
			throw ErrorMessages.newError("Custom tables could not be retrieved.");
		}
										
		try {
			this.settings.set("url", url);
			// Records are handed to handleRecord on this object while the request runs. Any
			// failure, including one raised from handleRecord, is rethrown as a single retrieval
			// error that carries its description.
			this.table.request(new JsonEndpointExecutor(), this.settings, this);
			
			return;
		} catch (Exception ex) {
			throw ErrorMessages.newError("Custom tables could not be retrieved. {0}", new Object[] {SettingsUtil.describe(ex)});
		}
	}

	@Override
	public String getSourceName() {
		return "";
	}

	@Override
	public void handleRecord(ResponseRecord parsedResponse) throws DriverException {
		// Column positions are looked up once per request, from the first record. A missing name
		// or id column stores -1, and then every row of that response is skipped.
		if(this.responseColumnIndexes == null) {
			this.responseColumnIndexes = parsedResponse.getColumnIndexes();
			this.nameIndex = this.responseColumnIndexes.containsKey("name") ? ((Integer)this.responseColumnIndexes.get("name")).intValue() : -1;
			this.idIndex = this.responseColumnIndexes.containsKey("id") ? ((Integer)this.responseColumnIndexes.get("id")).intValue() : -1;
		}

		Vector row = parsedResponse.getValues();

		// Rows shorter than either index, or with an empty name or id, add nothing.
		if(this.nameIndex != -1 && this.idIndex != -1 && row.size() > this.nameIndex && row.size() > this.idIndex) {
			String tableName = (String)row.get(this.nameIndex);
			String id = (String)row.get(this.idIndex);
			
			if(!SettingsUtil.isNullOrEmpty(tableName) && !SettingsUtil.isNullOrEmpty(id)) {
				if(this.useSimpleNames) {
					tableName = SettingsUtil.simplifyName(tableName);
				}
				
				// The name depends on the kind fetched: a form named Signup with id 42 becomes
				// Form_Signup_42, an event named Webinar becomes Event_Webinar, and custom objects
				// take the inherited prefix. When simple names are on, that conversion is applied
				// before any prefix.
				if(SettingsUtil.equalsIgnoreCase(this.customType, "customobject")) {
					tableName = super.customObjectPrefix + tableName;
				} else if(SettingsUtil.equalsIgnoreCase(this.customType, "form")) {
					tableName = "Form_" + tableName + "_" + id;
				} else if (SettingsUtil.equalsIgnoreCase(this.customType, "event")){
					tableName = "Event_" + tableName;
				}
	
				// A missing catalog key is given the next free position, the current map size, so
				// with five response columns it maps to 5. The schema key below follows the same
				// rule.
				if(!this.responseColumnIndexes.containsKey(this.catalogNameKey)) {
					this.responseColumnIndexes.put(this.catalogNameKey, Integer.valueOf(this.responseColumnIndexes.size()));
				}
	
				this.setColumnValue(this.responseColumnIndexes, row, this.catalogNameKey, "CData");
				
				if(!this.responseColumnIndexes.containsKey(this.schemaNameKey)) {
					this.responseColumnIndexes.put(this.schemaNameKey, Integer.valueOf(this.responseColumnIndexes.size()));
				}
	
				this.setColumnValue(this.responseColumnIndexes, row, this.schemaNameKey, EloquaDatabaseMetaData.SCHEMA);
				this.setColumnValue(this.responseColumnIndexes, row, "TableName", tableName);
				this.setColumnValue(this.responseColumnIndexes, row, "TableType", "TABLE");
				this.setColumnValue(this.responseColumnIndexes, row, "IsInsertable", "true");
				this.setColumnValue(this.responseColumnIndexes, row, "IsUpdateable", "true");
				this.setColumnValue(this.responseColumnIndexes, row, "IsDeletable", "true");
				this.setColumnValue(this.responseColumnIndexes, row, "IsStandardTable", "false");
				// Each accepted element adds one TABLE row marked as not standard.
				this.table.addRow();
			}
		}
	}

	/**
	 * Tells whether the name is one of the segment view names.
	 */
	public static boolean isSegmentTable(String tableName) {

		return SettingsUtil.contains(segmentTables, tableName);
	}
}

/*
 * Adapts the generic SQL dialect to a BigQuery JDBC connection. After the base initialization it
 * replaces the options with fresh ones that require catalog and schema qualification. Select
 * translation runs on a private copy of the conversion context with rewriting turned off. Temp
 * tables are made by dropping any table that already has the target name and then sending a CREATE
 * TABLE ... LIKE statement through NativeQuery. The type catalogue is a fixed list of records,
 * with UUID added only when the connected driver reports that type.
 */
package LansaVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GoogleBigQueryDialect extends AbstractDialect {
    public GoogleBigQueryDialect(ConnectionSettings2 connectionSettings) {
        super(connectionSettings);
    }

    @Override
    public String getDialectName() {
        return "GoogleBigQuery";
    }

    /**
     * Order matters: applyDefaults runs after super.initialize, so its options object is the one
     * in effect afterward, on first connect and on reconnect alike.
     */
    @Override
    protected void initialize(boolean reconnect)
    throws Exception {
        super.initialize(reconnect);
        applyDefaults();
    }

    /**
     * Recognises the dialect by a case-insensitive substring test on the URL; a null or empty URL
     * is rejected before either test runs.
     */
    public static boolean isGoogleBigQueryUrl(String url) {
        return !SettingsUtil.isNullOrEmpty(url) && (SettingsUtil.containsIgnoreCase(url, "googlebigquery") ||
                SettingsUtil.containsIgnoreCase(url, "cdata.jdbc.googlebigquery.GoogleBigQueryDriver"));
    }
    
    /**
     * Assigns a new object from createOptions rather than editing the existing one, so any option
     * set earlier on the field is discarded before catalog and schema are marked required.
     */
    private void applyDefaults() {
        options = createOptions();
        options.requiresCatalog = true;
        options.requiresSchema = true;
    }

    /**
     * A new filter is built on every call from the five listed names; the array is local, so no
     * caller can change it between calls.
     */
    @Override
    public ColumnFilter getHiddenColumnFilter() {
        String[] TMPSCH = {"_PARTITION", "_TABLE_", "_ROW_TIMESTAMP", "__ROOT__", "_COLIDENTIFIER"};
        
		ColumnPrefixFilter cpf = new ColumnPrefixFilter();
		cpf.addNames(TMPSCH);
		return cpf;
    }
    
    /**
     * The context is copied first so that turning off rewrite and defaulting the mode never leak
     * back to the caller. A conversion mode of 0 becomes 2, and any other mode passes through
     * unchanged.
     */
    @Override
    public TranslatedQuery translateSelect(SelectStatement selectStmt, ObjectName table, ConversionContext context) throws Exception {
        context = context.copy();
        context.enableRewrite = false;
        if (context.conversionMode == 0) context.conversionMode = 2;
        return super.translateSelect(selectStmt, table, context);
    }
        
    /**
     * Returns the normalized name of the second table, built from its normalized catalog, schema
     * and table parts; the first table only supplies the structure to copy.
     */
    @Override
    public ObjectName createTempTable(ObjectName firstTable,
    		ObjectName secondTable, boolean createTemp, ConversionContext dialectContext)
    throws Exception {

        String tTableName = normalizeIdentifier(secondTable.getTable());
        ObjectName tObjName = ObjectName.of(
                normalizeIdentifier(secondTable.getCatalog()),
                normalizeIdentifier(secondTable.getSchema()),
                tTableName).build();
        String tempTableName = quoteTableName(tObjName);

        // With createTemp set, any table already holding the target name is dropped first; a
        // failed drop is only logged with level 2, and creation still goes ahead.
        if (createTemp)
        {
            String query = SettingsUtil.formatSingle("DROP TABLE IF EXISTS {0}", tempTableName);
            SqlStatement sql = new SqlStatement(query, null, StatementType.UNKNOWN);
            
            try {
                executeCommand(new CommandRequest(sql, 1), null, 0);
            } catch (Exception e) {
                log(2, "Unable to drop the temp table[{0}], error: {1}",
                          new Object[] {tempTableName, SettingsUtil.describe(e)});
            }
        }

        // Both names are checked only after the optional drop. A missing first table or an empty
        // table name stops creation with a plain Exception.
        if (firstTable == null || SettingsUtil.isNullOrEmpty(firstTable.getTable()) ||
            tObjName == null || SettingsUtil.isNullOrEmpty(tObjName.getTable()))
            throw new Exception("Lack of the original table name or temp table name.");
          
        // The CREATE TABLE ... LIKE text is passed as a single-quoted argument to NativeQuery and
        // selected from, so both table names appear, already quoted, inside that literal.
        String query = "SELECT * FROM NativeQuery('CREATE TABLE " + tempTableName +
        		" LIKE " + quoteTableName(firstTable) + "')";
        SqlStatement sql = new SqlStatement(
                query,
                null,
                StatementType.CREATE);
        
    	// Unlike the drop, a failure here reaches the caller. The command runs with an empty
    	// parameter list.
    	executeCommand(new CommandRequest(sql, 1), new ParameterList(0), 0);

        return tObjName;
    }
    
	/**
	 * Builds the type list in a fixed order: fifteen built-in records first, then a UUID record
	 * that is appended only when the driver's own type metadata lists it.
	 */
	@Override
	protected Vector loadTypeInfo() throws SQLException {
		Vector infoTypes = new Vector();
		TypeInfoRecord typeInfo;

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "VARCHAR";
		typeInfo.dataType = Types.VARCHAR;
		// Length-parameterised types advertise Integer.MAX_VALUE as their precision, and
		// createParams names the length that fills {0} in createFormat, e.g. a length of 50 gives
		// VARCHAR(50).
		typeInfo.precision = Integer.MAX_VALUE;
		typeInfo.createFormat = "VARCHAR({0})";
		typeInfo.createParams = "length";
		typeInfo.standardTypeName = "VARCHAR";
		typeInfo.fixedSize = false;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "CHAR";
		typeInfo.dataType = Types.CHAR;
		typeInfo.precision = Integer.MAX_VALUE;
		typeInfo.createFormat = "CHAR({0})";
		typeInfo.createParams = "length";
		typeInfo.standardTypeName = "CHAR";
		typeInfo.fixedSize = false;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "BIT";
		// BIT is reported under the JDBC BOOLEAN code, with precision 1.
		typeInfo.dataType = Types.BOOLEAN;
		typeInfo.precision = 1;
		typeInfo.createFormat = "BIT";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "BIT";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "BINARY";
		typeInfo.dataType = Types.BINARY;
		typeInfo.precision = Integer.MAX_VALUE;
		typeInfo.createFormat = "BINARY({0})";
		typeInfo.createParams = "length";
		typeInfo.standardTypeName = "BINARY";
		typeInfo.fixedSize = false;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "VARBINARY";
		typeInfo.dataType = Types.VARBINARY;
		typeInfo.precision = Integer.MAX_VALUE;
		typeInfo.createFormat = "VARBINARY({0})";
		typeInfo.createParams = "length";
		typeInfo.standardTypeName = "VARBINARY";
		typeInfo.fixedSize = false;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "BIGINT";
		typeInfo.dataType = Types.BIGINT;
		typeInfo.precision = 19;
		typeInfo.createFormat = "BIGINT";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "BIGINT";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "INTEGER";
		typeInfo.dataType = Types.INTEGER;
		typeInfo.precision = 10;
		typeInfo.createFormat = "INTEGER";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "INTEGER";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "SMALLINT";
		typeInfo.dataType = Types.SMALLINT;
		typeInfo.precision = 5;
		typeInfo.createFormat = "SMALLINT";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "SMALLINT";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "FLOAT";
		typeInfo.dataType = Types.FLOAT;
		typeInfo.precision = 24;
		typeInfo.createFormat = "FLOAT";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "FLOAT";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "DOUBLE";
		typeInfo.dataType = Types.DOUBLE;
		typeInfo.precision = 53;
		typeInfo.createFormat = "DOUBLE";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "DOUBLE";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "DECIMAL";
		typeInfo.dataType = Types.DECIMAL;
		typeInfo.precision = 38;
		// DECIMAL takes two parameters in order, precision into {0} and scale into {1}. Its
		// defaults are 38 and 0, with separate fallbacks of 9 and 0, and it is the only record
		// here that sets either pair.
		typeInfo.createFormat = "DECIMAL({0},{1})";
		typeInfo.createParams = "precision, scale";
		typeInfo.standardTypeName = "DECIMAL";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.defaultPrecision = "38";
		typeInfo.defaultScale = "0";
		typeInfo.fallbackPrecision = "9";
		typeInfo.fallbackScale = "0";
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "DATE";
		typeInfo.dataType = Types.DATE;
		typeInfo.precision = 3;
		typeInfo.createFormat = "DATE";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "DATE";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "TIME";
		typeInfo.dataType = Types.TIME;
		typeInfo.precision = 5;
		typeInfo.createFormat = "TIME";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "TIME";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "TIMESTAMP";
		// TIMESTAMP carries a non-standard dataType code and keeps the JDBC TIMESTAMP code in
		// baseDataType. Its standard name is TIMESTAMP_TZ, whereas DATETIME below maps to plain
		// TIMESTAMP.
		typeInfo.dataType = 132184;
		typeInfo.baseDataType = Types.TIMESTAMP;
		typeInfo.precision = 8;
		typeInfo.createFormat = "TIMESTAMP";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "TIMESTAMP_TZ";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		typeInfo = new TypeInfoRecord();
		typeInfo.typeName = "DATETIME";
		typeInfo.dataType = Types.TIMESTAMP;
		typeInfo.precision = 8;
		typeInfo.createFormat = "DATETIME";
		typeInfo.createParams = null;
		typeInfo.standardTypeName = "TIMESTAMP";
		typeInfo.fixedSize = true;
		typeInfo.searchable = true;
		typeInfo.fallbackPrecision = null;
		typeInfo.fallbackScale = null;
		infoTypes.add(typeInfo);

		ResultSet rs = null;
		try {
			// A failure to obtain type metadata is not fatal: the fifteen built-in records are
			// returned without the optional UUID entry.
			rs = connection.getMetaData().getTypeInfo();
		} catch (Exception e) {
			return infoTypes;
		}

		List typeNames = new ArrayList();
		if (rs != null) {
			while (rs.next()) {
				// Names are upper-cased so that the UUID check below matches whatever case the
				// driver reports.
				typeNames.add(rs.getString("TYPE_NAME").toUpperCase());
			}
		}

		// UUID is added last and only if reported; it is the one record marked not searchable.
		if (typeNames.contains("UUID")) {
			typeInfo = new TypeInfoRecord();
			typeInfo.typeName = "UUID";
			typeInfo.dataType = 66647;
			typeInfo.precision = 16;
			typeInfo.createFormat = "UUID";
			typeInfo.createParams = null;
			typeInfo.standardTypeName = "UUID";
			typeInfo.fixedSize = false;
			typeInfo.searchable = false;
			typeInfo.fallbackPrecision = null;
			typeInfo.fallbackScale = null;
			infoTypes.add(typeInfo);
		}

		return infoTypes;
	}
}

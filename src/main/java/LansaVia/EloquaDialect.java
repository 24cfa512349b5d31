/*
 * Adapts a generic SQL dialect to this connection. It turns on temp-table and rename support, and
 * it fills in the catalog and schema of a rename target that has neither. It also advertises a
 * fixed list of column types, reads column metadata from the sys_tablecolumns view, and creates
 * temp tables by copying an existing table's structure. For metadata, getColumns2 builds a
 * parameterised filter, queryColumns runs it and closes the cursor, and readColumns turns each row
 * into a ColumnInfo2, using mapType for the extended type code. For temp tables, createTempTable
 * gets its keyword from getTempTableKeyword, which depends on the server's major version.
 */
package LansaVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EloquaDialect extends AbstractDialect
{
	public EloquaDialect(ConnectionSettings2 settings)
	{
		super(settings);
	}

	@Override
	public DialectOptions configure()
	{
		// Starts from the base options and switches on two flags; the same object is both stored
		// in the field and returned, so a caller changing the returned options changes this
		// dialect's options too.
		this.options = super.configure();
		this.options.supportsTempTables = true;
		this.options.supportsRenameTable = true;
		return this.options;
	}

	@Override
	public String rewriteStatement(SqlStatement2 statement)
			throws Exception
	{
		// Only RENAME_TABLE commands are altered; every other statement, table statements
		// included, reaches the base rewrite as it came in.
		if ((statement instanceof TableStatement))
		{
			TableStatement tableStatement = (TableStatement) statement;
			if (tableStatement.getCommand().getCommandType() == CommandType.RENAME_TABLE)
			{
				QueryNode targetTable = tableStatement.getTargetTable();
				QueryNode newName = ((RenameCommand) tableStatement
						.getCommand()).getNewName();
				// an unqualified new name inherits the catalog and schema of the renamed table
				if ((SettingsUtil.isBlank(newName.getCatalog()))
						&& (SettingsUtil.isBlank(newName.getSchema())))
				{
					String tableName = newName.getTable();
					// The command is replaced rather than edited. For target sales.dbo.orders and
					// new name orders_v2, the new command names sales.dbo.orders_v2. A new name
					// that already carries a catalog or a schema is left exactly as given.
					tableStatement.setCommand(
							new RenameCommand(QueryNode
									.create(targetTable.getCatalog(), targetTable.getSchema(), tableName)
									.build()));
				}
			}
			return super.rewriteStatement(tableStatement);
		}
		return super.rewriteStatement(statement);
	}

	@Override
	protected Vector getTypeInfo3() throws SQLException
	{
		// The fixed entries are added in this order and returned even when the driver's own type
		// list cannot be read; the UUID entry at the end depends on that list.
		Vector types = new Vector();
		TypeInfoRecord varcharType = new TypeInfoRecord();
		varcharType.typeName = "VARCHAR";
		varcharType.dataType = 12;
		varcharType.precision = 16777216;
		varcharType.createFormat = "VARCHAR";
		varcharType.createParams = null;
		varcharType.localTypeName = "VARCHAR";
		varcharType.preferred = true;
		varcharType.matchable = true;
		varcharType.defaultPrecision = null;
		varcharType.defaultScale = null;
		types.add(varcharType);

		TypeInfoRecord charType = new TypeInfoRecord();
		charType.typeName = "CHAR";
		charType.dataType = 1;
		charType.precision = 2147483647;
		charType.createFormat = "CHAR({0})";
		charType.createParams = "length";
		charType.localTypeName = "CHAR";
		charType.preferred = false;
		charType.matchable = true;
		charType.defaultPrecision = null;
		charType.defaultScale = null;
		types.add(charType);

		TypeInfoRecord variantType = new TypeInfoRecord();
		variantType.typeName = "VARIANT";
		variantType.baseDataType = 65536;
		variantType.dataType = 65536;
		variantType.precision = 2147483647;
		variantType.createFormat = "VARIANT";
		variantType.createParams = "length";
		variantType.localTypeName = "VARIANT";
		variantType.preferred = true;
		variantType.matchable = true;
		variantType.defaultPrecision = null;
		variantType.defaultScale = null;
		variantType.flags |= 2;
		types.add(variantType);

		TypeInfoRecord bitType = new TypeInfoRecord();
		bitType.typeName = "BIT";
		bitType.dataType = 16;
		bitType.precision = 1;
		bitType.createFormat = "BIT";
		bitType.createParams = null;
		bitType.localTypeName = "BIT";
		bitType.preferred = true;
		bitType.matchable = true;
		bitType.defaultPrecision = null;
		bitType.defaultScale = null;
		types.add(bitType);

		TypeInfoRecord binaryType = new TypeInfoRecord();
		binaryType.typeName = "BINARY";
		binaryType.dataType = -2;
		binaryType.precision = 8388608;
		binaryType.createFormat = "BINARY({0})";
		binaryType.createParams = "length";
		binaryType.localTypeName = "BINARY";
		binaryType.preferred = false;
		binaryType.matchable = true;
		binaryType.defaultPrecision = null;
		binaryType.defaultScale = null;
		types.add(binaryType);

		TypeInfoRecord varbinaryType = new TypeInfoRecord();
		varbinaryType.typeName = "VARBINARY";
		varbinaryType.dataType = -3;
		varbinaryType.precision = 8388608;
		varbinaryType.createFormat = "VARBINARY({0})";
		varbinaryType.createParams = "length";
		varbinaryType.localTypeName = "VARBINARY";
		varbinaryType.preferred = false;
		varbinaryType.matchable = true;
		varbinaryType.defaultPrecision = null;
		varbinaryType.defaultScale = null;
		types.add(varbinaryType);

		TypeInfoRecord bigintType = new TypeInfoRecord();
		bigintType.typeName = "BIGINT";
		bigintType.dataType = -5;
		bigintType.precision = 19;
		bigintType.createFormat = "BIGINT";
		bigintType.createParams = null;
		bigintType.localTypeName = "BIGINT";
		bigintType.preferred = true;
		bigintType.matchable = true;
		bigintType.defaultPrecision = null;
		bigintType.defaultScale = null;
		types.add(bigintType);

		TypeInfoRecord integerType = new TypeInfoRecord();
		integerType.typeName = "INTEGER";
		integerType.dataType = 4;
		integerType.precision = 10;
		integerType.createFormat = "INTEGER";
		integerType.createParams = null;
		integerType.localTypeName = "INTEGER";
		integerType.preferred = true;
		integerType.matchable = true;
		integerType.defaultPrecision = null;
		integerType.defaultScale = null;
		types.add(integerType);

		TypeInfoRecord smallintType = new TypeInfoRecord();
		smallintType.typeName = "SMALLINT";
		smallintType.dataType = 5;
		smallintType.precision = 5;
		smallintType.createFormat = "SMALLINT";
		smallintType.createParams = null;
		smallintType.localTypeName = "SMALLINT";
		smallintType.preferred = true;
		smallintType.matchable = true;
		smallintType.defaultPrecision = null;
		smallintType.defaultScale = null;
		types.add(smallintType);

		TypeInfoRecord floatType = new TypeInfoRecord();
		floatType.typeName = "FLOAT";
		floatType.dataType = 6;
		floatType.precision = 24;
		floatType.createFormat = "FLOAT";
		floatType.createParams = null;
		floatType.localTypeName = "FLOAT";
		floatType.preferred = true;
		floatType.matchable = true;
		floatType.defaultPrecision = null;
		floatType.defaultScale = null;
		types.add(floatType);

		TypeInfoRecord doubleType = new TypeInfoRecord();
		doubleType.typeName = "DOUBLE";
		doubleType.dataType = 8;
		doubleType.precision = 53;
		doubleType.createFormat = "DOUBLE";
		doubleType.createParams = null;
		doubleType.localTypeName = "DOUBLE";
		doubleType.preferred = true;
		doubleType.matchable = true;
		doubleType.defaultPrecision = null;
		doubleType.defaultScale = null;
		types.add(doubleType);

		TypeInfoRecord decimalType = new TypeInfoRecord();
		decimalType.typeName = "DECIMAL";
		decimalType.dataType = 3;
		decimalType.precision = 38;
		// The two placeholders line up with the two names in createParams. DECIMAL is the only
		// fixed entry with default precision and scale (38 and 0), and the only fixed entry marked
		// not matchable.
		decimalType.createFormat = "DECIMAL({0},{1})";
		decimalType.createParams = "precision, scale";
		decimalType.localTypeName = "DECIMAL";
		decimalType.preferred = true;
		decimalType.matchable = false;
		decimalType.defaultPrecision = "38";
		decimalType.defaultScale = "0";
		types.add(decimalType);

		TypeInfoRecord dateType = new TypeInfoRecord();
		dateType.typeName = "DATE";
		dateType.dataType = 91;
		dateType.precision = 3;
		dateType.createFormat = "DATE";
		dateType.createParams = null;
		dateType.localTypeName = "DATE";
		dateType.preferred = true;
		dateType.matchable = true;
		dateType.defaultPrecision = null;
		dateType.defaultScale = null;
		types.add(dateType);

		TypeInfoRecord timeType = new TypeInfoRecord();
		timeType.typeName = "TIME";
		timeType.dataType = 92;
		timeType.precision = 5;
		timeType.createFormat = "TIME";
		timeType.createParams = null;
		timeType.localTypeName = "TIME";
		timeType.preferred = true;
		timeType.matchable = true;
		timeType.defaultPrecision = null;
		timeType.defaultScale = null;
		types.add(timeType);

		TypeInfoRecord timestampLtzType = new TypeInfoRecord();
		timestampLtzType.typeName = "TIMESTAMP_LTZ";
		timestampLtzType.dataType = 132184;
		timestampLtzType.baseDataType = 93;
		timestampLtzType.precision = 8;
		timestampLtzType.createFormat = "TIMESTAMP_LTZ";
		timestampLtzType.createParams = null;
		timestampLtzType.localTypeName = "TIMESTAMP_TZ";
		timestampLtzType.preferred = true;
		timestampLtzType.matchable = true;
		timestampLtzType.defaultPrecision = null;
		timestampLtzType.defaultScale = null;
		types.add(timestampLtzType);

		TypeInfoRecord timestampNtzType = new TypeInfoRecord();
		timestampNtzType.typeName = "TIMESTAMP_NTZ";
		timestampNtzType.dataType = 93;
		timestampNtzType.precision = 8;
		timestampNtzType.createFormat = "TIMESTAMP_NTZ";
		timestampNtzType.createParams = null;
		timestampNtzType.localTypeName = "TIMESTAMP";
		timestampNtzType.preferred = true;
		timestampNtzType.matchable = true;
		timestampNtzType.defaultPrecision = null;
		timestampNtzType.defaultScale = null;
		types.add(timestampNtzType);
		ResultSet typeInfo;
		try
		{
			// If the metadata call fails in any way, the fixed list is returned as built, without
			// the UUID entry.
			typeInfo = this.connection.getMetaData().getTypeInfo();
		}
		catch (Exception e)
		{
			return types;
		}
		List typeNames = new ArrayList();
		if (typeInfo != null)
		{
			while (typeInfo.next())
			{
				// Names are upper-cased so a driver reporting "uuid" or "Uuid" still matches the
				// check below.
				typeNames.add(
						typeInfo.getString("TYPE_NAME").toUpperCase());
			}
		}
		if (typeNames.contains("UUID"))
		{
			// The UUID entry is created as VARCHAR but reports UUID as its local name, and it is
			// neither preferred nor matchable, so it only appears when the driver lists that type.
			TypeInfoRecord uuidType = new TypeInfoRecord();
			uuidType.typeName = "VARCHAR";
			uuidType.dataType = 66647;
			uuidType.baseDataType = 12;
			uuidType.precision = 16;
			uuidType.createFormat = "VARCHAR";
			uuidType.createParams = null;
			uuidType.localTypeName = "UUID";
			uuidType.preferred = false;
			uuidType.matchable = false;
			uuidType.defaultPrecision = null;
			uuidType.defaultScale = null;
			types.add(uuidType);
		}
		return types;
	}

	@Override
	public ColumnInfo2[] getColumns2(String catalog, String schema, String table, String columnName)
			throws Exception
	{
		checkOpen();
		log(SettingsUtil.format("Invoking getColumns({0}, {1}, {2})",
				new String[] { catalog, schema, table }), 2);

		// Each non-null argument adds one equality test, joined by AND, and its parameter is added
		// in the same order as its placeholder. For catalog null, schema "dbo" and table
		// "Contacts", the clause is " WHERE  SchemaName = ? AND  TableName = ?" with two
		// parameters. An empty string is not null and still filters.
		StringBuilder whereClause = new StringBuilder();
		ParameterList parameters = new ParameterList();
		if (catalog != null)
		{
			if (whereClause.length() == 0)
			{
				whereClause.append(" WHERE ");
			}
			whereClause.append(" CatalogName = ?");
			parameters.add(new Parameter("catalog", catalog));
		}
		if (schema != null)
		{
			if (whereClause.length() == 0)
			{
				whereClause.append(" WHERE ");
			}
			else
			{
				whereClause.append(" AND ");
			}
			whereClause.append(" SchemaName = ?");
			parameters.add(new Parameter("schema", schema));
		}
		if (table != null)
		{
			if (whereClause.length() == 0)
			{
				whereClause.append(" WHERE ");
			}
			else
			{
				whereClause.append(" AND ");
			}
			whereClause.append(" TableName = ?");
			parameters.add(new Parameter("table", table));
		}
		// With all three filters null, no WHERE is appended and every row of the view is read.
		String sql = "SELECT * FROM sys_tablecolumns"
				+ whereClause.toString();
		return queryColumns(sql, parameters);
	}

	private ColumnInfo2[] queryColumns(String sql, ParameterList parameters)
			throws Exception
	{
		// The cursor is closed in the finally block even when reading fails part way. If
		// executeQuery itself throws, the cursor is still null and there is nothing to close.
		RowReader cursor = null;
		try
		{
			cursor = executeQuery(sql, parameters);
			ColumnInfo2[] columns = readColumns(cursor);
			log("Success getColumns. columnCount:"
					+ columns.length, 5);
			return columns;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	private ColumnInfo2[] readColumns(RowReader cursor)
			throws Exception
	{
		List columns = new ArrayList();
		if (columns != null)
		{
			while (cursor.next())
			{
				// Each read passes a fallback value: empty text, 0 or false in most cases, but -99
				// for DataType, -1 for Ordinal and true for IsNullable.
				String catalog = cursor.getString("CatalogName", "");
				String schema = cursor.getString("SchemaName", "");
				String table = cursor.getString("TableName", "");
				String columnName = cursor.getString("ColumnName", "");
				int dataType = cursor.getInt("DataType", -99);
				int length = cursor.getInt("Length", 0);
				int scale = cursor.getInt("NumericScale", 0);
				boolean nullable = cursor.getBoolean("IsNullable",
						true);
				String description = cursor.getString("Description", "");
				int ordinal = cursor.getInt("Ordinal", -1);
				boolean autoIncrement = cursor.getBoolean("IsAutoIncrement",
						false);
				boolean generated = cursor
						.getBoolean("IsGeneratedColumn", false);
				boolean readOnly = cursor.getBoolean("IsReadOnly",
						false);
				boolean key = cursor.getBoolean("IsKey", false);

				int precision = cursor.getInt("NumericPrecision", 0);
				boolean hidden = cursor.getBoolean("IsHidden", false);
				String internalType = cursor.getString("InternalType", "");
				// Extended info is a flat list of name/value pairs. SystemDataType carries the raw
				// internal type text, and RealDbExtendDataType carries mapType's result as text.
				// An internal type of VARIANT yields "65536" whatever DataType held.
				List extendedInfo = new ArrayList();
				extendedInfo.add("SystemDataType");
				extendedInfo.add(internalType);
				extendedInfo.add("RealDbExtendDataType");
				extendedInfo.add(mapType(internalType, dataType) + "");
				ColumnInfo2 column = new ColumnInfo2(ordinal, catalog, schema, table,
						columnName, dataType, 0, length, precision, scale, generated, true, hidden,
						nullable, readOnly, key, autoIncrement, description, null,
						extendedInfo);
				log(
						SettingsUtil.format(
								"ColumnInfo Catalog:{0}, Schema:{1}, Name:{2}, TypeName:{3}, TypeCode:{4}, Size:{5}, Precision:{6}, Scale:{7}, IsKey:{8}",
								new String[] { column.getCatalog(),
										column.getSchema(),
										column.getName(),
										column.getTypeName(),
										column.getTypeCode() + "",
										column.getSize() + "",
										column.getPrecision() + "",
										column.getScale() + "",
										column.isKey() + "" }),
						2);

				columns.add(column);
			}
		}
		// The array is sized from the list, so a query with no rows gives an empty array rather
		// than null.
		ColumnInfo2[] result = (ColumnInfo2[]) columns
				.toArray(new ColumnInfo2[columns.size()]);
		return result;
	}

	@Override
	public String getTempTableKeyword(boolean global) throws Exception
	{
		// Servers at major version 21 or later get "LOCAL TEMP", so the create statement reads
		// CREATE LOCAL TEMP TABLE; version 20 and below get CREATE TEMP TABLE.
		return getServerVersion().major >= 21 ? "LOCAL TEMP" : "TEMP";
	}

	@Override
	public QueryNode createTempTable(QueryNode originalTable,
			QueryNode requestedTempTable, boolean dropExisting, ConversionContext context)
			throws Exception
	{
		// Each part of the requested name is normalized, and the normalized node is both used in
		// the SQL and returned to the caller.
		String tempTableName = normalize(requestedTempTable.getTable());
		QueryNode tempTable = QueryNode.create(
				normalize(requestedTempTable.getCatalog()), normalize(requestedTempTable.getSchema()),
				tempTableName).build();
		String qualifiedTempName = qualifiedName(tempTable);
		// The drop runs before the names are validated. Its failure is only logged, so creation is
		// still attempted when the old table could not be dropped.
		if (dropExisting)
		{
			String dropSql = SettingsUtil.formatSingle(
					"DROP TABLE IF EXISTS {0}", qualifiedTempName);
			SqlStatement dropStatement = new SqlStatement(
					dropSql, null, StatementKind.UNKNOWN);
			try
			{
				executeCommand(new CommandRequest(dropStatement, 1),
						null, 0);
			}
			catch (Exception e)
			{
				logError(2, "Unable to drop the temp table[{0}], error: {1}",
						new Object[] { qualifiedTempName,
								SettingsUtil.stackTrace(e) });
			}
		}
		try
		{
			if ((originalTable == null)
					|| (SettingsUtil.isBlank(originalTable.getTable()))
					|| (tempTable == null)
					|| (SettingsUtil.isBlank(tempTable.getTable())))
			{
				throw new Exception(
						"Lack of the original table name or temp table name.");
			}
			// For temp name t1 and original orders, the text sent is NATIVEEXECUTE "CREATE
			// <keyword> TABLE <qualified t1> LIKE <qualified orders>". Any double quote inside the
			// statement is escaped as \" so the wrapper's own quotes stay balanced.
			String tempKeyword = getTempTableKeyword(false);
			String createSql = SettingsUtil.format("CREATE {0} TABLE {1} LIKE {2}",
					new String[] { tempKeyword, qualifiedName(tempTable),
							qualifiedName(originalTable) });
			// the statement is passed through to the server unchanged
			createSql = "NATIVEEXECUTE \"" + createSql.replace("\"", "\\\"") + "\"";
			SqlStatement createStatement = new SqlStatement(createSql, null,
					StatementKind.UNKNOWN);
			executeCommand(new CommandRequest(createStatement, 1),
					null, 0, this.executionContext, true);
		}
		catch (Exception e)
		{
			// The missing-name exception thrown above also lands here, so callers see one dialect
			// error carrying the temp table's display name and the cause's stack trace.
			throw ErrorFactory
					.create(getDialectName(),
							"Failed to create the temp table '{0}'. Error message: [{1}].",
							new Object[] {
									tempTable == null ? ""
											: tempTable.getDisplayName(),
									SettingsUtil.stackTrace(
											e) });
		}
		return tempTable;
	}

	@Override
	protected int mapType(String typeName, int dataType)
	{
		// The name comparison ignores case and ignores dataType, and it returns the same code the
		// VARIANT entry in the type list uses. Every other name goes to the base mapping.
		if (SettingsUtil.equalsIgnoreCase("VARIANT", typeName))
		{
			return 65536;
		}
		return super.mapType(typeName, dataType);
	}
}

/*
 * Adds temp-table staging and a fixed type catalog to a SQL dialect for the driver class named in
 * connect. createTempTable gives a global temporary table the column layout of an original table,
 * optionally dropping an old one first, and returns the normalized name it used. mergeTempTable
 * reads that temp table's columns and upserts its rows into a target through one MERGE statement
 * that performMerge builds from those columns. The inner ColumnTypeAlterer widens a column with an
 * ALTER TABLE statement, and renderSql goes through the session when there is one.
 */
package LansaVia;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class TempTableMerger extends AbstractDialect
{
    public TempTableMerger(final ConnectionSettings2 connectionSettings) {
        super(connectionSettings);
    }
    
    /**
     * Keeps every option the superclass sets and only switches on temp-table support.
     */
    @Override
    public DialectOptions createOptions() {
        final DialectOptions dialectOptions = super.createOptions();
        dialectOptions.tempTableSupport=true;
        return dialectOptions;
    }
    
    @Override
    protected SqlDialectHelper createHelper() {
        return new SqlDialectHelper(this, false, true);
    }
    
    /**
     * Returns the name built from the normalized parts of tempName, which is the name the table is
     * created under.
     */
    @Override
    public ObjectName createTempTable(final ObjectName originalTable, final ObjectName tempName, final boolean dropExisting, final ConversionContext conversionContext) throws Exception {
        final String tableName = this.normalize(tempName.getTable());
        final ObjectName tempTable = ObjectName.of(this.normalize(tempName.getCatalog()), this.normalize(tempName.getSchema()), tableName).build();
        if (dropExisting) {
            final String qualifiedName = tempTable.getQualifiedName();
            // With a qualified name Q the statement reads DROP TABLE Q ALL.
            final String dropSql = SettingsUtil.formatSingle("DROP TABLE {0} ALL", qualifiedName);
            final SqlStatement sqlStatement = new SqlStatement(dropSql, null, StatementKind.UNKNOWN);
            try {
                // A failed drop is only logged at level 2, so a table that does not exist yet does
                // not stop the create below.
                this.execute(new CommandRequest(sqlStatement, 1), null, 0);
            }
            catch (Exception ex) {
                this.log(2, "Unable to drop the temp table[{0}], error: {1}", new Object[] { qualifiedName, SettingsUtil.describe(ex) });
            }
        }
        try {
            // The names are checked after the drop attempt; an empty original or temp table part
            // ends in the error wrapper below.
            if (originalTable == null || SettingsUtil.isEmpty(originalTable.getTable()) || tempTable == null || SettingsUtil.isEmpty(tempTable.getTable())) {
                throw new Exception("Lack of the original table name or temp table name.");
            }
            // The layout comes from the original table's catalog, schema and table; a null or
            // empty column list means there is nothing to create, which is an error.
            final ColumnInfo2[] columns = this.getColumns(originalTable.getCatalog(), originalTable.getSchema(), originalTable.getTable(), null);
            if (columns == null || columns.length < 1) {
                throw new Exception("Lack of the column information.");
            }
            // The new table is created from those columns with the texts GLOBAL TEMPORARY and
            // PRESERVE, both passed to TableCreator as given.
            TableCreator.create(this, tempTable, columns, "GLOBAL TEMPORARY", "PRESERVE", conversionContext);
            return tempTable;
        }
        catch (Exception ex2) {
            // Every failure in the try, including the two checks above, is rewrapped with the temp
            // table's qualified name and the description of the cause.
            throw ErrorFactory.create(this.getContext(), "Failed to create the temp table '{0}'. Error message: [{1}].", new Object[] { (tempTable == null) ? "" : tempTable.getQualifiedName(), SettingsUtil.describe(ex2) });
        }
    }
    
    /**
     * Both names must have a non-empty table part, or the call fails at once with UNKNOWN in place
     * of the names.
     */
    @Override
    public void mergeTempTable(final ObjectName tempTable, final ObjectName target, final ConversionContext conversionContext) throws Exception {
        if (tempTable == null || SettingsUtil.isEmpty(tempTable.getTable()) || target == null || SettingsUtil.isEmpty(target.getTable())) {
            throw ErrorFactory.create(this.getContext(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[] { "UNKNOWN", "UNKNOWN", "Both the source table name and the temp table name are required." });
        }
        ColumnInfo2[] columns = null;
        Exception ex = null;
        // Only the target is normalized part by part; the temp table name is used exactly as
        // passed in.
        final String targetName = this.normalize(target.getTable());
        final ObjectName targetTable = ObjectName.of(this.normalize(target.getCatalog()), this.normalize(target.getSchema()), targetName).build();
        try {
            columns = this.getColumns(tempTable.getCatalog(), tempTable.getSchema(), tempTable.getTable(), null);
        }
        catch (Exception ex2) {
            ex = ex2;
        }
        finally {
            // The check sits in finally so it runs whether or not getColumns threw: a thrown error
            // is reported with its description, while a null or empty result without an error
            // reports that the source schema could not be retrieved. Either way nothing is merged.
            if (columns == null || columns.length == 0) {
                throw ErrorFactory.create(this.getContext(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[] { tempTable.getQualifiedName(), this.renderName(targetTable), (ex != null) ? SettingsUtil.describe(ex) : "Failed to retrieve the source table schema" });
            }
        }
        try {
            // The temp table is passed as performMerge's source and the normalized target name as
            // its target.
            this.performMerge(this, tempTable, columns, targetTable, conversionContext);
        }
        catch (Exception ex3) {
            // Errors while building or running the MERGE are rewrapped with the temp table name
            // and the rendered target name.
            throw ErrorFactory.create(this.getContext(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[] { tempTable.getQualifiedName(), this.renderName(targetTable), SettingsUtil.describe(ex3) });
        }
    }
    
    /**
     * With a session the session renders the statement; otherwise the statement is wrapped in a
     * SqlStatement, run through the preprocessor when one is set, and formatted with default
     * FormatOptions.
     */
    @Override
    public String renderSql(final StatementSql2 stmt) throws Exception {
        final Session session = this.getSession();
        if (session != null) {
            return session.renderSql(stmt);
        }
        final SqlStatement ss = new SqlStatement(stmt);
        if (this.sqlPreprocessor != null) {
            this.sqlPreprocessor.process(ss);
        }
        return SqlFormatter.create(new FormatOptions()).render(ss.getStatement());
    }
    
    /**
     * True only for a non-empty string in which SettingsUtil.containsName finds the driver class
     * name; null or empty input gives false without that search.
     */
    public static boolean isTeradataDriver(final String s) {
        return !SettingsUtil.isEmpty(s) && SettingsUtil.containsName(s, "cdata.jdbc.teradata.TeradataDriver");
    }
    
    /**
     * Ignores the connection string, name and map and returns a helper for the one fixed driver
     * class.
     */
    @Override
    protected ConnectionHelper connect(final String connectionString, final String name, final HashMap<String, String> hashMap) throws Exception {
        return ConnectionHelper.forDriver("cdata.jdbc.teradata.TeradataDriver");
    }
    
    /**
     * Column changes go through ColumnTypeAlterer, bound to this dialect and the runtime's job.
     */
    @Override
    protected SchemaAlterer createAlterer() {
        return new ColumnTypeAlterer(this, this.runtime.getJob());
    }
    
    /**
     * Builds the type catalog anew on each call, one TypeInfoRecord per entry, in the order
     * listed. The dataType codes of the standard entries are the java.sql.Types values for their
     * mapped names, for example 12 for VARCHAR, 3 for DECIMAL and 93 for TIMESTAMP. createParams
     * names what fills the {0} and {1} placeholders of createFormat, so a VARCHAR of length 50 is
     * written VARCHAR(50).
     */
    @Override
    protected Vector getTypeInfo() throws SQLException {
        final Vector<TypeInfoRecord> vector = new Vector<TypeInfoRecord>();
        TypeInfoRecord typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "VARCHAR";
        typeInfoRecord.dataType = 12;
        // VARCHAR and CHAR both list a precision of 32000, while the CLOB entries below list the
        // largest int.
        typeInfoRecord.precision = 32000;
        typeInfoRecord.createFormat = "VARCHAR({0})";
        typeInfoRecord.createParams = "length";
        typeInfoRecord.mappedTypeName = "VARCHAR";
        typeInfoRecord.fixedSize = false;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        // The alias uuid is listed on both VARCHAR and CHAR.
        typeInfoRecord.aliases = new String[] { "uuid" };
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        // CLOB appears twice: this entry maps to VARCHAR with dataType 12, the later one maps to
        // CHAR with dataType 1 and records baseDataType 12.
        typeInfoRecord.typeName = "CLOB";
        typeInfoRecord.dataType = 12;
        typeInfoRecord.precision = Integer.MAX_VALUE;
        typeInfoRecord.createFormat = "CLOB({0})";
        typeInfoRecord.createParams = "length";
        typeInfoRecord.mappedTypeName = "VARCHAR";
        typeInfoRecord.fixedSize = false;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "CHAR";
        typeInfoRecord.dataType = 1;
        typeInfoRecord.precision = 32000;
        typeInfoRecord.createFormat = "CHAR({0})";
        typeInfoRecord.createParams = "length";
        typeInfoRecord.mappedTypeName = "CHAR";
        typeInfoRecord.fixedSize = false;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        typeInfoRecord.aliases = new String[] { "uuid" };
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "CLOB";
        typeInfoRecord.baseDataType = 12;
        typeInfoRecord.dataType = 1;
        typeInfoRecord.precision = Integer.MAX_VALUE;
        typeInfoRecord.createFormat = "CLOB({0})";
        typeInfoRecord.createParams = "length";
        typeInfoRecord.mappedTypeName = "CHAR";
        typeInfoRecord.fixedSize = false;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "BYTEINT";
        typeInfoRecord.dataType = 16;
        typeInfoRecord.precision = 1;
        typeInfoRecord.createFormat = "BYTEINT";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "BYTEINT";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "BYTE";
        // BYTE and VARBYTE take lengths up to 64000 and map to BINARY and VARBINARY.
        typeInfoRecord.dataType = -2;
        typeInfoRecord.precision = 64000;
        typeInfoRecord.createFormat = "BYTE({0})";
        typeInfoRecord.createParams = "length";
        typeInfoRecord.mappedTypeName = "BINARY";
        typeInfoRecord.fixedSize = false;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "VARBYTE";
        typeInfoRecord.dataType = -3;
        typeInfoRecord.precision = 64000;
        typeInfoRecord.createFormat = "VARBYTE({0})";
        typeInfoRecord.createParams = "length";
        typeInfoRecord.mappedTypeName = "VARBINARY";
        typeInfoRecord.fixedSize = false;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "BIGINT";
        typeInfoRecord.dataType = -5;
        typeInfoRecord.precision = 19;
        typeInfoRecord.createFormat = "BIGINT";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "BIGINT";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "INTEGER";
        typeInfoRecord.dataType = 4;
        typeInfoRecord.precision = 0;
        typeInfoRecord.createFormat = "INTEGER";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "INTEGER";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "SMALLINT";
        typeInfoRecord.dataType = 5;
        typeInfoRecord.precision = 5;
        typeInfoRecord.createFormat = "SMALLINT";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "SMALLINT";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "FLOAT";
        typeInfoRecord.dataType = 6;
        typeInfoRecord.precision = 24;
        typeInfoRecord.createFormat = "FLOAT";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "FLOAT";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        // The aliases float, double and real are all given as FLOAT.
        typeInfoRecord.aliases = new String[] { "float", "double", "real" };
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "DECIMAL";
        typeInfoRecord.dataType = 3;
        typeInfoRecord.precision = 38;
        // DECIMAL takes precision and scale, e.g. DECIMAL(18,2); its defaultPrecision and
        // defaultScale are 38 and 0, held as strings.
        typeInfoRecord.createFormat = "DECIMAL({0},{1})";
        typeInfoRecord.createParams = "precision, scale";
        typeInfoRecord.mappedTypeName = "DECIMAL";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = false;
        typeInfoRecord.defaultPrecision = "38";
        typeInfoRecord.defaultScale = "0";
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "DATE";
        typeInfoRecord.dataType = 91;
        typeInfoRecord.precision = 3;
        typeInfoRecord.createFormat = "DATE";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "DATE";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "TIME";
        typeInfoRecord.dataType = 92;
        typeInfoRecord.precision = 5;
        typeInfoRecord.createFormat = "TIME";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "TIME";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        typeInfoRecord = new TypeInfoRecord();
        typeInfoRecord.typeName = "TIMESTAMP";
        typeInfoRecord.dataType = 93;
        typeInfoRecord.precision = 8;
        typeInfoRecord.createFormat = "TIMESTAMP";
        typeInfoRecord.createParams = null;
        typeInfoRecord.mappedTypeName = "TIMESTAMP";
        typeInfoRecord.fixedSize = true;
        typeInfoRecord.withoutScale = true;
        typeInfoRecord.defaultPrecision = null;
        typeInfoRecord.defaultScale = null;
        vector.add(typeInfoRecord);
        // The last two entries carry their own dataType codes and name a standard base type, 12
        // here and 93 for the time-zone timestamp; this second VARCHAR lists precision 16 instead
        // of 32000.
        final TypeInfoRecord varcharRecord = new TypeInfoRecord();
        varcharRecord.typeName = "VARCHAR";
        varcharRecord.dataType = 66647;
        varcharRecord.baseDataType = 12;
        varcharRecord.precision = 16;
        varcharRecord.createFormat = "VARCHAR({0})";
        varcharRecord.createParams = "length";
        varcharRecord.mappedTypeName = "VARCHAR";
        varcharRecord.fixedSize = false;
        varcharRecord.withoutScale = true;
        varcharRecord.defaultPrecision = null;
        varcharRecord.defaultScale = null;
        vector.add(varcharRecord);
        final TypeInfoRecord timestampTzRecord = new TypeInfoRecord();
        // Type name and create text are lower case, and the mapped name is TIMESTAMP_TZ.
        timestampTzRecord.typeName = "timestamp with time zone";
        timestampTzRecord.dataType = 132184;
        timestampTzRecord.baseDataType = 93;
        timestampTzRecord.precision = 8;
        timestampTzRecord.createFormat = "timestamp with time zone";
        timestampTzRecord.createParams = null;
        timestampTzRecord.mappedTypeName = "TIMESTAMP_TZ";
        timestampTzRecord.fixedSize = true;
        timestampTzRecord.withoutScale = true;
        timestampTzRecord.defaultPrecision = null;
        timestampTzRecord.defaultScale = null;
        vector.add(timestampTzRecord);
        return vector;
    }
    
    /**
     * Builds and runs one MERGE from the temp table's columns. Each column name is quoted once and
     * used on both sides, so source and target must share column names. For columns id (a key) and
     * name, with quoting left out, the text is MERGE INTO t AS D USING  s AS S ON (D.id=S.id) WHEN
     * MATCHED THEN UPDATE SET name=S.name WHEN NOT MATCHED THEN INSERT (id, name) VALUES (S.id,
     * S.name);
     */
    private void performMerge(final Session session, final ObjectName sourceTableName, final ColumnInfo2[] columns, final ObjectName targetTableName, final ConversionContext conversionContext) throws Exception {
        // Source and target names go through the session's renderName; S and D are the fixed
        // aliases used in every condition.
        final String sourceTable = session.renderName(sourceTableName);
        final String sourceAlias = "S";
        final String targetTable = session.renderName(targetTableName);
        final String targetAlias = "D";
        final StringBuilder keyCondition = new StringBuilder();
        final StringBuilder matchCondition = new StringBuilder();
        final StringBuilder updateSet = new StringBuilder();
        final StringBuilder insertColumns = new StringBuilder();
        final StringBuilder insertValues = new StringBuilder();
        for (final ColumnInfo2 columnInfo2 : columns) {
            final String sourceColumn = session.quoteIdentifier(columnInfo2.getName());
            final String targetColumn = sourceColumn;
            // Whether a column is a key comes from TableCreator.isKeyColumn for this conversion
            // context; keys go to the key condition only, other columns to both the fallback
            // condition and the UPDATE list.
            if (TableCreator.isKeyColumn(columnInfo2, conversionContext)) {
                if (keyCondition.length() > 0) {
                    keyCondition.append(" AND ");
                }
                keyCondition.append(targetAlias).append(".").append(targetColumn);
                keyCondition.append("=");
                keyCondition.append(sourceAlias).append(".").append(sourceColumn);
            }
            else {
                if (matchCondition.length() > 0) {
                    matchCondition.append(" AND ");
                }
                matchCondition.append(targetAlias).append(".").append(targetColumn);
                matchCondition.append("=");
                matchCondition.append(sourceAlias).append(".").append(sourceColumn);
                if (updateSet.length() > 0) {
                    updateSet.append(", ");
                }
                updateSet.append(targetColumn);
                updateSet.append("=");
                updateSet.append(sourceAlias).append(".").append(sourceColumn);
            }
            // Every column, key or not, is inserted when no row matches.
            if (insertColumns.length() > 0) {
                insertColumns.append(", ");
            }
            insertColumns.append(targetColumn);
            if (insertValues.length() > 0) {
                insertValues.append(", ");
            }
            insertValues.append(sourceAlias).append(".").append(sourceColumn);
        }
        // rows are matched on the key columns, or on all other columns when there are no keys
        final StringBuilder mergeSql = new StringBuilder();
        // If every column is a key, updateSet stays empty and the WHEN MATCHED clause is left out,
        // so matched rows are left as they are; with no key columns, a row matches only when every
        // column is equal.
        mergeSql.append("MERGE INTO ").append(targetTable).append(" AS ").append(targetAlias).append(" USING ").append(" ").append(sourceTable).append(" AS ").append(sourceAlias).append(" ON (").append((keyCondition.length() > 0) ? keyCondition : matchCondition).append(")").append((updateSet.length() > 0) ? (" WHEN MATCHED THEN UPDATE SET " + updateSet) : "").append(" WHEN NOT MATCHED THEN").append(" INSERT (").append(insertColumns).append(")").append(" VALUES (").append(insertValues).append(");");
        final CommandRequest commandRequest = new CommandRequest(SqlStatement.parse(mergeSql.toString()), 1);
        Cursor open = null;
        RowReader read = null;
        try {
            // No rows are read: the cursor and reader are opened and then closed in finally,
            // reader first, with close errors ignored so they cannot replace an error from open or
            // read.
            open = session.open(commandRequest);
            read = session.read(open, new ReadOptions(), 0);
        }
        finally {
            if (read != null) {
                try {
                    read.close();
                }
                catch (Exception ex) {}
            }
            if (open != null) {
                try {
                    open.close();
                }
                catch (Exception ex2) {}
            }
        }
    }
    
    /**
     * Changes one column's definition with ALTER TABLE, passing the session, the job and 1 to
     * BaseSchemaAlterer.
     */
    class ColumnTypeAlterer extends BaseSchemaAlterer
    {
        public ColumnTypeAlterer(final Session session, final Job job) {
            super(session, job, 1);
        }
        
        /**
         * Copies the target column's definition, renames it to the source column's name, and
         * widens it: for dataType 12 or 1 the size becomes the target length times sizeFactor, so
         * length 100 with factor 2 gives "200"; for 3, precision and scale each take the source
         * value only when it is larger, so source 20,4 against target 18,2 gives 20 and 4. Other
         * types keep the copied definition. All three arguments must be non-null.
         */
        @Override
        protected void alterColumn(final ObjectName table, final ColumnInfo2 sourceColumn, final ColumnInfo2 targetColumn, final int sizeFactor) throws Exception {
            if (table == null || sourceColumn == null || targetColumn == null) {
                throw new Exception("Lack of the table name or the column information for changing column data type or column size or scale.");
            }
            final ColumnList columns = new ColumnList<Column2>();
            final Column2 from = ColumnFactory.from(targetColumn);
            from.name = sourceColumn.getName();
            if (targetColumn.getDataType() == 12 || targetColumn.getDataType() == 1) {
                from.size = targetColumn.getLength() * sizeFactor + "";
            }
            else if (targetColumn.getDataType() == 3) {
                if (sourceColumn.getPrecision() > targetColumn.getPrecision()) {
                    from.size = sourceColumn.getPrecision() + "";
                }
                if (sourceColumn.getScale() > targetColumn.getScale()) {
                    from.scale = sourceColumn.getScale() + "";
                }
            }
            columns.add(from);
            // The single column is wrapped in a ColumnSet and an AlterTableStatement for the
            // table, and the default formatter renders the SQL text.
            final ColumnSet columnSet = new ColumnSet(columns, false, false);
            final AlterTableStatement alterTableStatement = new AlterTableStatement(false, columnSet);
            alterTableStatement.setTable(table);
            final SqlFormatter formatter = SqlFormatter.createDefault();
            formatter.append(alterTableStatement);
            final CommandRequest commandRequest = new CommandRequest(SqlStatement.parse(formatter.getSql()), 1);
            // The generated SQL is logged at level 4 before it is run.
            this.log(logger, 4, commandRequest.getText(), null);
            Cursor open = null;
            RowReader read = null;
            try {
                // Runs like the MERGE in performMerge: cursor and reader are opened, no rows are
                // read, and both are closed with close errors ignored.
                open = this.session.open(commandRequest);
                read = this.session.read(open, new ReadOptions(), 0);
            }
            finally {
                if (read != null) {
                    try {
                        read.close();
                    }
                    catch (Exception ex) {}
                }
                if (open != null) {
                    try {
                        open.close();
                    }
                    catch (Exception ex2) {}
                }
            }
        }
    }
}

/*
 * Sets the SQL behavior for connections recognized by isSyncCouchbaseUrl. It turns on sync mode in
 * the inherited options, returns an empty identifier quote, reports a fixed list of six column
 * types, and drops a table only after checking that the table has columns. Everything else comes
 * from AbstractDialect.
 */
package LansaVia;

import java.sql.SQLException;
import java.util.Vector;

public class SyncCouchbaseDialect extends AbstractDialect
{

    public SyncCouchbaseDialect(ConnectionSettings2 connectionSettings2)
    {
        super(connectionSettings2);
    }

    @Override
    public String getDialectName()
    {
        return "SyncCouchbase";
    }

    /**
     * False for a null or empty URL; otherwise true when SettingsUtil.matches accepts the URL for
     * either the dialect name or the driver class name.
     */
    public static boolean isSyncCouchbaseUrl(String connectionUrl)
    {
        return !SettingsUtil.isEmpty(connectionUrl) && (SettingsUtil.matches(connectionUrl, "SyncCouchbase")
                || SettingsUtil.matches(connectionUrl, "cdata.jdbc.couchbasesync.CouchbaseSyncDriver"));
    }

    @Override
    public DialectOptions getOptions()
    {
        // Starts from the base options, so syncMode is the only field changed.
        DialectOptions opts = super.getOptions();
        opts.syncMode = true;
        return opts;
    }

    @Override
    public String getIdentifierQuote(boolean inQuery) throws Exception
    {
        return "";
    }

    @Override
    protected Vector getTypeInfo() throws SQLException
    {
        // Entries are returned in the order added: VARCHAR, BIT, INTEGER, DATE, TIME, TIMESTAMP.
        // The sqlType values 12, 16, 4, 91 and 92 are the java.sql.Types codes VARCHAR, BOOLEAN,
        // INTEGER, DATE and TIME.
        Vector vector = new Vector();
        TypeInfoRecord typeinfo = new TypeInfoRecord();
        typeinfo.typeName = "VARCHAR";
        typeinfo.sqlType = 12;
        typeinfo.precision = Integer.MAX_VALUE;
        // {0} is filled with the length named by createParam, so a length of 255 gives
        // VARCHAR(255); VARCHAR is the only type here with a creation parameter and the only
        // case-insensitive one.
        typeinfo.createFormat = "VARCHAR({0})";
        typeinfo.createParam = "length";
        typeinfo.localTypeName = "VARCHAR";
        typeinfo.caseSensitive = false;
        typeinfo.searchable = true;
        typeinfo.minScale = null;
        typeinfo.maxScale = null;
        vector.add(typeinfo);

        typeinfo = new TypeInfoRecord();
        typeinfo.typeName = "BIT";
        // 16 is java.sql.Types.BOOLEAN, reported under the name BIT.
        typeinfo.sqlType = 16;
        typeinfo.precision = 1;
        typeinfo.createFormat = "BIT";
        typeinfo.createParam = null;
        typeinfo.localTypeName = "BIT";
        typeinfo.caseSensitive = true;
        typeinfo.searchable = true;
        typeinfo.minScale = null;
        typeinfo.maxScale = null;
        vector.add(typeinfo);

        typeinfo = new TypeInfoRecord();
        typeinfo.typeName = "INTEGER";
        typeinfo.sqlType = 4;
        typeinfo.precision = 10;
        typeinfo.createFormat = "INTEGER";
        typeinfo.createParam = null;
        typeinfo.localTypeName = "INTEGER";
        typeinfo.caseSensitive = true;
        typeinfo.searchable = true;
        typeinfo.minScale = null;
        typeinfo.maxScale = null;
        vector.add(typeinfo);

        typeinfo = new TypeInfoRecord();
        typeinfo.typeName = "DATE";
        typeinfo.sqlType = 91;
        typeinfo.precision = 3;
        typeinfo.createFormat = "DATE";
        typeinfo.createParam = null;
        typeinfo.localTypeName = "DATE";
        typeinfo.caseSensitive = true;
        typeinfo.searchable = true;
        typeinfo.minScale = null;
        typeinfo.maxScale = null;
        vector.add(typeinfo);

        typeinfo = new TypeInfoRecord();
        typeinfo.typeName = "TIME";
        typeinfo.sqlType = 92;
        typeinfo.precision = 5;
        typeinfo.createFormat = "TIME";
        typeinfo.createParam = null;
        typeinfo.localTypeName = "TIME";
        typeinfo.caseSensitive = true;
        typeinfo.searchable = true;
        typeinfo.minScale = null;
        typeinfo.maxScale = null;
        vector.add(typeinfo);

        typeinfo = new TypeInfoRecord();
        typeinfo.typeName = "TIMESTAMP";
        typeinfo.sqlType = 132184;
        // Only this entry sets dataType; 93 is java.sql.Types.TIMESTAMP, and the local type name
        // is TIMESTAMP_TZ.
        typeinfo.dataType = 93;
        typeinfo.precision = 8;
        typeinfo.createFormat = "TIMESTAMP";
        typeinfo.createParam = null;
        typeinfo.localTypeName = "TIMESTAMP_TZ";
        typeinfo.caseSensitive = true;
        typeinfo.searchable = true;
        typeinfo.minScale = null;
        typeinfo.maxScale = null;
        vector.add(typeinfo);

        return vector;
    }
    /**
     * Runs the SQL built from a TableRequest only when column metadata for the table comes back
     * non-empty. A failed lookup is swallowed and treated as a missing table, so naming a table
     * that does not exist does nothing.
     */
    @Override
    public void dropTable(QueryNode tableName, boolean sync) throws Exception
    {
        boolean exists = false;
        try
        {
            ColumnInfo2[] columns = this.getColumnInfos(tableName.getCatalog(), tableName.getSchema(), tableName.getName(), null);
            if (columns != null && columns.length > 0)
                exists = true;
        }
        catch (Exception ex)
        {
        }
        if (exists)
        {
            TableRequest tableRequest = new TableRequest(null);
            tableRequest.setObjectName(tableName);

            SqlBuilder sql = SqlBuilder.create();
            sql.add(tableRequest);
            // SqlBuilder renders the request as text, which is parsed back into a SqlStatement
            // before execution.
            CommandRequest commandRequest = new CommandRequest(SqlStatement.parse(sql.getSql()), 1);
            this.execute(commandRequest, null, 0);
        }
    }

}

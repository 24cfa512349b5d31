// Stands in for the Snowflake JDBC driver of the same family as this driver (EloquaDialect's
// target): VARIANT, TIMESTAMP_LTZ/NTZ, the sys_tablecolumns system table, NATIVEEXECUTE "..."
// pass-through and CREATE LOCAL TEMP TABLE ... LIKE, with the family's version 26, on H2.
package cdata.jdbc.snowflake;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SnowflakeDriver extends standin.CacheStandIn {
    private static final Pattern NATIVE = Pattern.compile("(?is)\\s*NATIVEEXECUTE\\s+\"(.*)\"\\s*");

    static {
        register(new SnowflakeDriver());
    }

    public SnowflakeDriver() {
        super("snowflake", "26.0", null, "VARIANT AS JSON", "TIMESTAMP_LTZ AS TIMESTAMP WITH TIME ZONE", "TIMESTAMP_NTZ AS TIMESTAMP");
    }

    /** sys_tablecolumns: one row per column of every table, from H2's INFORMATION_SCHEMA. */
    protected void init(Statement h2) throws SQLException {
        h2.execute("CREATE VIEW IF NOT EXISTS sys_tablecolumns AS SELECT c.TABLE_CATALOG AS CatalogName, c.TABLE_SCHEMA AS SchemaName,"
                + " c.TABLE_NAME AS TableName, c.COLUMN_NAME AS ColumnName, CASE c.DATA_TYPE WHEN 'CHARACTER VARYING' THEN 12"
                + " WHEN 'CHARACTER' THEN 1 WHEN 'INTEGER' THEN 4 WHEN 'BIGINT' THEN -5 WHEN 'SMALLINT' THEN 5 WHEN 'TINYINT' THEN -6"
                + " WHEN 'NUMERIC' THEN 3 WHEN 'BOOLEAN' THEN 16 WHEN 'REAL' THEN 7 WHEN 'DOUBLE PRECISION' THEN 8 WHEN 'DATE' THEN 91"
                + " WHEN 'TIME' THEN 92 WHEN 'TIMESTAMP' THEN 93 WHEN 'TIMESTAMP WITH TIME ZONE' THEN 93 WHEN 'BINARY' THEN -2"
                + " WHEN 'BINARY VARYING' THEN -3 ELSE 1111 END AS DataType, c.CHARACTER_MAXIMUM_LENGTH AS Length,"
                + " c.NUMERIC_PRECISION AS NumericPrecision, c.NUMERIC_SCALE AS NumericScale, c.IS_NULLABLE = 'YES' AS IsNullable,"
                + " c.REMARKS AS Description, c.ORDINAL_POSITION AS Ordinal, c.IS_IDENTITY = 'YES' AS IsAutoIncrement,"
                + " c.IS_GENERATED = 'ALWAYS' AS IsGeneratedColumn, FALSE AS IsReadOnly, EXISTS (SELECT 1 FROM"
                + " INFORMATION_SCHEMA.TABLE_CONSTRAINTS t JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE k ON k.CONSTRAINT_SCHEMA ="
                + " t.CONSTRAINT_SCHEMA AND k.CONSTRAINT_NAME = t.CONSTRAINT_NAME WHERE t.CONSTRAINT_TYPE = 'PRIMARY KEY' AND"
                + " k.TABLE_SCHEMA = c.TABLE_SCHEMA AND k.TABLE_NAME = c.TABLE_NAME AND k.COLUMN_NAME = c.COLUMN_NAME) AS IsKey,"
                + " FALSE AS IsHidden, COALESCE(c.DOMAIN_NAME, c.DATA_TYPE) AS InternalType FROM INFORMATION_SCHEMA.COLUMNS c");
    }

    /** NATIVEEXECUTE "..." runs its (escaped) statement; LOCAL TEMP is LOCAL TEMPORARY. */
    protected String rewrite(String sql, Connection h2) throws SQLException {
        Matcher m = NATIVE.matcher(sql);
        if (m.matches()) {
            sql = m.group(1).replace("\\\"", "\"");
        }
        return like(super.rewrite(sql, h2).replaceAll("(?i)\\bLOCAL\\s+TEMP\\b", "LOCAL TEMPORARY"));
    }
}

package LansaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/**
 * AutoCache: CacheWriter.write into each stand-in cache database (stubs/), then the rules of the
 * dialects: which one a cache driver gets, the column types it creates, temp tables and merges.
 */
public class CacheWriterTest {
    /**
     * Counts databases so that each case writes into a new, empty cache database across the whole
     * run.
     */
    private static int databases;

    /**
     * Score has precision 10 and scale 2, which the targets show as NUMERIC(10,2).
     */
    private static final ColumnInfo2[] COLUMNS = {
        new ColumnInfo2(1, "", "", "Email", "Id", Types.INTEGER, 0, 10, 10, 0, false, true, false, false, false, true, false, null, null, null),
        new ColumnInfo2("Name", Types.VARCHAR, 100),
        new ColumnInfo2(3, "", "", "Email", "Score", Types.DECIMAL, 0, 10, 10, 2, false, true, false, true, false, false, false, null, null, null),
        new ColumnInfo2("Active", Types.BOOLEAN, 1),
        new ColumnInfo2("Created", Types.TIMESTAMP, 26) };

    private static Object[] row(int id, String name) {
        // Score 12.50, Active true for even ids, one fixed timestamp.
        return new Object[] { id, name, new BigDecimal("12.50"), id % 2 == 0, Timestamp.valueOf("2024-01-15 10:00:00") };
    }

    /** The settings of an Eloqua connection with AutoCache into a new database of the target. */
    private static ConnectionSettings2 settings(String driver, String target) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("autocache", "true");
        m.put("cachedriver", driver);
        // A new database name on every call, so no earlier rows show.
        m.put("cacheconnection", "jdbc:" + target + ":Database=cache" + (++databases));
        // Case-insensitive lookup: keys are stored lowercase and the asked name is lowercased.
        return name -> m.get(name.toLowerCase());
    }

    private static Connection target(ConnectionSettings2 settings) throws Exception {
        // Loads the cache driver class so DriverManager can find it.
        Class.forName(settings.getSetting("CacheDriver"));
        return DriverManager.getConnection(settings.getSetting("CacheConnection"));
    }

    private static String query(Connection c, String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Columns are joined by a space and rows by ", ", e.g. "1 a, 2 b".
                    sb.append(i > 1 ? " " : sb.length() > 0 ? ", " : "").append(rs.getString(i));
                }
            }
        }
        return sb.toString();
    }

    /** The column types of the table, as the target names them (H2 domains for its own types). */
    private static String types(Connection c, String table) throws Exception {
        // DOMAIN_NAME gives the target's own type names; NUMERIC columns add (precision,scale).
        return query(c, "SELECT COLUMN_NAME, COALESCE(DOMAIN_NAME, DATA_TYPE) || COALESCE('(' || CHARACTER_MAXIMUM_LENGTH || ')', '')"
                + " || CASE WHEN DATA_TYPE = 'NUMERIC' THEN '(' || NUMERIC_PRECISION || ',' || NUMERIC_SCALE || ')' ELSE '' END"
                + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" + table + "' ORDER BY ORDINAL_POSITION");
    }

    /**
     * Each row: cache driver class, URL subprotocol, expected dialect class; the first two merge
     * through a temp table.
     */
    private static final String[][] TARGETS = {
        { "cdata.jdbc.snowflake.SnowflakeDriver", "snowflake", "EloquaDialect" },
        { "cdata.jdbc.teradata.TeradataDriver", "teradata", "TempTableMerger" },
        { "cdata.jdbc.databricks.DatabricksDriver", "databricks", "DatabricksDialect" },
        { "cdata.jdbc.googlebigquery.GoogleBigQueryDriver", "googlebigquery", "GoogleBigQueryDialect" },
        { "cdata.jdbc.couchbasesync.CouchbaseSyncDriver", "couchbasesync", "SyncCouchbaseDialect" },
        { "cdata.jdbc.dynamicscrm.DynamicsCRMDriver", "dynamicscrm", "DynamicsCrmConnector" },
        { "cdata.jdbc.dynamics365.Dynamics365Driver", "dynamics365", "Dynamics365Connection" },
        { "cdata.jdbc.salesforce.SalesforceDriver", "salesforce", "DataTypeProvider" },
        { "com.amazon.redshift.jdbc.Driver", "redshift", "AbstractDialect" } };

    /**
     * Through the driver, for each target: a SELECT with AutoCache leaves its rows in the cache
     * database; after row 2 is changed, a second SELECT (Id goes to the service, so only row 2 is
     * read) is merged into them where the dialect merges through a temp table (Snowflake,
     * Teradata), else replaces them.
     */
    @Test
    public void selectWithAutoCacheFillsTheCacheTable() throws Exception {
        standin.EloquaStandIn standIn = new standin.EloquaStandIn().start();
        try {
            for (int i = 0; i < TARGETS.length; i++) {
                // A new database per target, so rows from an earlier target never show.
                String cache = "jdbc:" + TARGETS[i][1] + ":Database=cache" + (++databases);
                try (Connection eloqua = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl()
                        + ";Company=Acme;User=ann;Password=pw;UseBulkAPI=false;AutoCache=true;CacheDriver=" + TARGETS[i][0] + ";CacheConnection=" + cache)) {
                    // This read leaves every Email row in the cache.
                    String read = query(eloqua, "SELECT Id, Name FROM Email ORDER BY Id");
                    try (Connection c = DriverManager.getConnection(cache)) {
                        // The cache holds exactly what the SELECT returned; the message names the
                        // target.
                        assertEquals(TARGETS[i][1], read, query(c, "SELECT Id, Name FROM Email ORDER BY Id"));
                        // Changes row 2 on the service; the Id = 2 read below is the one that
                        // reaches the cache.
                        eloqua.createStatement().executeUpdate("UPDATE Email SET Name = 'Edition " + i + "' WHERE Id = 2");
                        assertEquals("2 Edition " + i, query(eloqua, "SELECT Id, Name FROM Email WHERE Id = 2"));
                        // The first two targets merge, so only row 2's name changes; the others
                        // replace, leaving only row 2.
                        assertEquals(TARGETS[i][1], i < 2 ? read.replaceFirst("(?<=^|, )2 [^,]*", "2 Edition " + i) : "2 Edition " + i,
                                query(c, "SELECT Id, Name FROM Email ORDER BY Id"));
                    }
                }
            }
        } finally {
            standIn.stop();
        }
    }

    /** The cache takes the values typed as the result set gives them: a boolean into Teradata's BYTEINT (REST), an empty date as NULL (Bulk). */
    @Test
    public void selectCachesTypedValues() throws Exception {
        // Each case: UseBulkAPI, a query on the cache, the rows expected; IsSubscribed reads as 1
        // or 0 in BYTEINT.
        String[][] cases = {
            { "false", "SELECT \"Email Address\", IsSubscribed, \"Last Purchase\" IS NULL FROM Contact ORDER BY 1", "ann@example.com 1 FALSE, bob@example.com 0 TRUE, cho@example.org 1 TRUE" },
            { "true", "SELECT \"Email Address\", \"Last Purchase\" IS NULL FROM Contact ORDER BY 1", "ann@example.com FALSE, bob@example.com TRUE, cho@example.org TRUE" } };
        standin.EloquaStandIn standIn = new standin.EloquaStandIn().start();
        try {
            for (String[] t : cases) {
                String cache = "jdbc:teradata:Database=cache" + (++databases);
                try (Connection eloqua = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;UseBulkAPI="
                        + t[0] + ";AutoCache=true;CacheDriver=cdata.jdbc.teradata.TeradataDriver;CacheConnection=" + cache)) {
                    // SELECT * caches every Contact column.
                    query(eloqua, "SELECT * FROM Contact");
                    try (Connection c = DriverManager.getConnection(cache)) {
                        assertEquals(t[0], t[2], query(c, t[1]));
                    }
                }
            }
        } finally {
            standIn.stop();
        }
    }

    private static String dialectName(String driver, String url) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("cachedriver", driver);
        m.put("cacheconnection", url);
        AbstractDialect d = CacheWriter.dialectFor(name -> m.get(name.toLowerCase()));
        // An anonymous dialect is the plain fallback and is reported as AbstractDialect.
        return d.getClass().isAnonymousClass() ? "AbstractDialect" : d.getClass().getSimpleName();
    }

    /** The CacheDriver class decides, else the CacheConnection URL; nothing is cached without AutoCache. */
    @Test
    public void matcherChoice() throws Exception {
        for (String[] t : TARGETS) {
            assertEquals(t[1], t[2], dialectName(t[0], "jdbc:" + t[1] + ":Database=x"));
        }
        // With the H2 driver class, the URL decides.
        assertEquals("GoogleBigQueryDialect", dialectName("org.h2.Driver", "jdbc:googlebigquery:Database=x"));
        assertEquals("DataTypeProvider", dialectName("org.h2.Driver", "jdbc:salesforce:Database=x"));
        // The driver class wins over the URL.
        assertEquals("TempTableMerger", dialectName("cdata.jdbc.teradata.TeradataDriver", "jdbc:salesforce:Database=x"));
        // Databricks, Couchbase and Dynamics CRM match their driver class name only, not a URL naming them
        assertEquals("AbstractDialect", dialectName("org.h2.Driver", "jdbc:databricks:Database=x"));
        assertEquals("AbstractDialect", dialectName("org.h2.Driver", "jdbc:dynamicscrm:Database=x"));

        ConnectionSettings2 off = settings("cdata.jdbc.salesforce.SalesforceDriver", "salesforce");
        Map<String, String> m = new HashMap<String, String>();
        m.put("autocache", "false");
        // autocache=false overrides off's setting; every other name falls through to off.
        CacheWriter.write(name -> m.containsKey(name.toLowerCase()) ? m.get(name.toLowerCase()) : off.getSetting(name), "Email", COLUMNS,
                Collections.singletonList(row(1, "a")));
        try (Connection c = target(off)) {
            // No Email table was made, so there are no column types.
            assertEquals("", types(c, "Email"));
        }
        ConnectionSettings2 wrongUrl = settings("com.amazon.redshift.jdbc.Driver", "other");
        try {
            // The Redshift driver with a URL that is not jdbc:redshift.
            CacheWriter.write(wrongUrl, "Email", COLUMNS, Collections.singletonList(row(1, "a")));
            fail();
        } catch (DriverException e) {
            assertEquals("The driver com.amazon.redshift.jdbc.Driver does not accept the connection string " + wrongUrl.getSetting("CacheConnection") + ".",
                    e.getMessage());
        }
    }

    /** Each dialect's type list gives the cache table's column types. */
    @Test
    public void typeMapping() throws Exception {
        // In TARGETS order: Snowflake gives Name no length, Teradata stores Active as BYTEINT,
        // Couchbase stores Score as text.
        String[] expected = {
            "Id INTEGER, Name CHARACTER VARYING(1000000000), Score NUMERIC(10,2), Active BOOLEAN, Created TIMESTAMP_NTZ",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BYTEINT, Created TIMESTAMP",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BOOLEAN, Created TIMESTAMP_NTZ",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BOOLEAN, Created DATETIME",
            "Id INTEGER, Name CHARACTER VARYING(100), Score CHARACTER VARYING(10), Active BOOLEAN, Created TIMESTAMP",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BOOLEAN, Created TIMESTAMP",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BOOLEAN, Created TIMESTAMP",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BOOLEAN, Created TIMESTAMP",
            "Id INTEGER, Name CHARACTER VARYING(100), Score NUMERIC(10,2), Active BOOLEAN, Created TIMESTAMP" };
        for (int i = 0; i < TARGETS.length; i++) {
            ConnectionSettings2 settings = settings(TARGETS[i][0], TARGETS[i][1]);
            CacheWriter.write(settings, "Email", COLUMNS, Collections.singletonList(row(1, "a")));
            try (Connection c = target(settings)) {
                assertEquals(TARGETS[i][1], expected[i], types(c, "Email"));
                // The values read back alike on every target, Score keeping two decimals.
                assertEquals(TARGETS[i][1], "1 a 12.50", query(c, "SELECT Id, Name, Score FROM Email"));
            }
        }
        // sizes: a default precision, a length over Teradata's VARCHAR limit, Teradata's CHAR length
        AbstractDialect snowflake = open(TARGETS[0]);
        // A DECIMAL with no precision becomes (38,0).
        assertEquals("DECIMAL(38,0)", snowflake.getCreateType(new ColumnInfo2("d", Types.DECIMAL, 0)));
        AbstractDialect teradata = open(TARGETS[1]);
        // A length of 40000 is over Teradata's VARCHAR limit, so the column is a CLOB.
        assertEquals("CLOB(40000)", teradata.getCreateType(new ColumnInfo2("s", Types.VARCHAR, 40000)));
        assertEquals("CHAR(10)", teradata.getCreateType(new ColumnInfo2("s", Types.CHAR, 10)));
        // the target's own types come back through sys_tablecolumns: VARIANT is 65536
        snowflake.connection.createStatement().execute("CREATE TABLE Doc (Id INTEGER PRIMARY KEY, Body VARIANT)");
        ColumnInfo2[] doc = snowflake.getColumns(null, null, "Doc", null);
        // Id is the key with type 4, Types.INTEGER; Body's VARIANT reports 65536.
        assertEquals("Id true 4, Body false 65536", doc[0].getName() + " " + doc[0].isKey() + " " + doc[0].getProperty("RealDbExtendDataType") + ", "
                + doc[1].getName() + " " + doc[1].isKey() + " " + doc[1].getProperty("RealDbExtendDataType"));
    }

    private static AbstractDialect open(String[] target) throws Exception {
        AbstractDialect dialect = CacheWriter.dialectFor(settings(target[0], target[1]));
        dialect.open(false);
        return dialect;
    }

    /** A table name typed ObjectName, as the cache write passes it (TempTableMerger and BigQuery override that overload). */
    private static ObjectName name(String catalog, String schema, String table) {
        return ObjectName.of(catalog, schema, table).build();
    }

    private static String names(ColumnInfo2[] columns) {
        StringBuilder sb = new StringBuilder();
        for (ColumnInfo2 c : columns) {
            sb.append(sb.length() > 0 ? " " : "").append(c.getName()).append(c.isKey() ? "*" : "");
        }
        return sb.toString();
    }

    /**
     * Temp tables shaped like the cached table: LOCAL TEMP ... LIKE (Snowflake), a table made through
     * NativeQuery (BigQuery, whose hidden columns are left out), GLOBAL TEMPORARY (Teradata); and the
     * errors of a temp table or merge without names or columns.
     */
    @Test
    public void tempTablesAndMerge() throws Exception {
        // Indexed like TARGETS; only 0, 1 and 3 are read.
        String[] kinds = { "LOCAL TEMPORARY", "GLOBAL TEMPORARY", "", "BASE TABLE" };
        for (int i : new int[] { 0, 1, 3 }) {
            ConnectionSettings2 settings = settings(TARGETS[i][0], TARGETS[i][1]);
            CacheWriter.write(settings, "Email", COLUMNS, Collections.singletonList(row(1, "a")));
            AbstractDialect dialect = CacheWriter.dialectFor(settings);
            dialect.open(false);
            // Only BigQuery is given a catalog and schema; the others take the bare name.
            String catalog = i == 3 ? dialect.connection.getCatalog() : null;
            String schema = i == 3 ? "PUBLIC" : null;
            if (i == 3) {
                // A hidden column that BigQuery's temp table must leave out.
                dialect.connection.createStatement().execute("ALTER TABLE Email ADD COLUMN _PARTITIONTIME TIMESTAMP");
            }
            // The quoted temp name comes back without its quotes.
            ObjectName temp = dialect.createTempTable(name(catalog, schema, "Email"), name(catalog, schema, "\"Email_tmp\""), true, new ConversionContext());
            assertEquals("Email_tmp", temp.getTable());
            assertEquals(kinds[i], query(dialect.connection, "SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'Email_tmp'"));
            // Only Teradata's temp table keeps Id as a key.
            assertEquals(i == 1 ? "Id* Name Score Active Created" : "Id Name Score Active Created", names(dialect.getColumns(catalog, schema, "Email_tmp", null)));
        }

        AbstractDialect teradata = open(TARGETS[1]);
        ObjectName email = name(null, null, "Email");
        try {
            // No source table name: createTempTable fails.
            teradata.createTempTable(null, name(null, null, "T"), false, new ConversionContext());
            fail();
        } catch (DriverException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to create the temp table 'T'. Error message: [Lack of the original table name"));
        }
        try {
            // A null temp name shows both tables as UNKNOWN in the message.
            teradata.mergeTempTable(null, email, new ConversionContext());
            fail();
        } catch (DriverException e) {
            assertEquals("Failed to merge temp table 'UNKNOWN' to table 'UNKNOWN'. Error message: [Both the source table name and the temp table name are required.].",
                    e.getMessage());
        }
        try {
            // An absent temp table fails when its schema is read; the target name shows quoted.
            teradata.mergeTempTable(name(null, null, "Missing"), email, new ConversionContext());
            fail();
        } catch (DriverException e) {
            assertEquals("Failed to merge temp table 'Missing' to table '\"Email\"'. Error message: [Failed to retrieve the source table schema].", e.getMessage());
        }
    }
}

package LansaVia;

import java.util.List;

/**
 * Writes the rows of a SELECT into the cache database (AutoCache with CacheDriver and
 * CacheConnection): into a table of the same name, created from the columns with the types of
 * the dialect that accepts the cache driver. A later write replaces the table's rows, or, where
 * the dialect works with temp tables, goes into a temp table that is merged into the table.
 */
public class CacheWriter {
    /** Does nothing unless AutoCache is true and CacheDriver and CacheConnection are set. */
    public static void write(ConnectionSettings2 settings, String table, ColumnInfo2[] columns, List<Object[]> rows) throws Exception {
        // All three settings are needed; with any one off or blank, nothing is cached and no error
        // is raised.
        if (!SettingsUtil.getBoolean(settings.getSetting("AutoCache"), false) || SettingsUtil.isBlank(settings.getSetting("CacheDriver"))
                || SettingsUtil.isBlank(settings.getSetting("CacheConnection"))) {
            return;
        }
        AbstractDialect dialect = dialectFor(settings);
        try {
            dialect.open(false);
            DialectOptions options = dialect.getOptions();
            // Catalog and schema are looked up only where the dialect requires them; otherwise
            // they are null in the name.
            String catalog = options.requiresCatalog ? dialect.connection.getCatalog() : null;
            String schema = options.requiresSchema ? dialect.connection.getSchema() : null;
            ObjectName target = ObjectName.of(catalog, schema, table).build();
            ConversionContext context = new ConversionContext();
            context.enabledSteps = 1;
            // A direct insert is made when the dialect has no temp tables or getColumns finds no
            // columns for the table.
            if (!(options.supportsTempTables || options.tempTableSupport) || dialect.getColumns(catalog, schema, table, null).length == 0) {
                context.requiredSteps = 1;
                insert(dialect, columns, rows, target, context);
                return;
            }
            // The temp table takes the name plus "_tmp" in the same catalog and schema, so orders
            // gives orders_tmp.
            ObjectName temp = dialect.createTempTable(target, ObjectName.of(catalog, schema, table + "_tmp").build(), true, context);
            insert(dialect, columns, rows, temp, context);
            // Runs only after every row reached the temp table; a row error thrown by insert skips
            // the merge.
            dialect.mergeTempTable(temp, target, context);
        } finally {
            // Closed here on success, on an early return and on an error; connection is null when
            // none was made.
            if (dialect.connection != null) {
                dialect.connection.close();
            }
        }
    }

    private static void insert(AbstractDialect dialect, ColumnInfo2[] columns, List<Object[]> rows, ObjectName table, ConversionContext context)
            throws Exception {
        BatchResult result = dialect.createWriter(new RowReader(columns, rows), table, new InsertOptions()).write(context);
        // Only the last row error is kept, and throwing it makes the caller see the failed write.
        if (result.error != null) {
            throw result.error;
        }
    }

    /**
     * The dialect whose matcher accepts the CacheDriver class name, else the CacheConnection URL.
     * EloquaDialect (no matcher of its own) serves Snowflake targets. Any other driver gets
     * AbstractDialect's own behaviour.
     */
    static AbstractDialect dialectFor(ConnectionSettings2 settings) {
        // CacheDriver is tried before CacheConnection. For each name the first matcher that
        // accepts it wins, so Snowflake, a case-free substring test, comes last.
        for (String name : new String[] { settings.getSetting("CacheDriver"), settings.getSetting("CacheConnection") }) {
            if (Dynamics365Connection.isDynamics365Url(name)) {
                return new Dynamics365Connection(settings);
            } else if (DynamicsCrmConnector.acceptsUrl(name)) {
                return new DynamicsCrmConnector(settings);
            } else if (SyncCouchbaseDialect.isSyncCouchbaseUrl(name)) {
                return new SyncCouchbaseDialect(settings);
            } else if (GoogleBigQueryDialect.isGoogleBigQueryUrl(name)) {
                return new GoogleBigQueryDialect(settings);
            } else if (DatabricksDialect.isDatabricksUrl(name)) {
                return new DatabricksDialect(settings);
            } else if (TempTableMerger.isTeradataDriver(name)) {
                return new TempTableMerger(settings);
            } else if (DataTypeProvider.isSalesforce(name)) {
                return new DataTypeProvider(settings);
            } else if (SettingsUtil.containsIgnoreCase(name, "snowflake")) {
                return new EloquaDialect(settings);
            }
        }
        // Reached only when no matcher accepts either name.
        return new AbstractDialect(settings) {
        };
    }
}

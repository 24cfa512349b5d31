package LansaVia;

/**
 * What a cache dialect supports. supportsTempTables and tempTableSupport are the same switch under
 * the two names the dialects use: either one sends a cache write of an existing table through a
 * temp table that is merged into it.
 */
public class DialectOptions {
    public boolean enabled;
    /**
     * Either this or tempTableSupport turns the temp-table merge on, so both must be cleared to
     * turn it off.
     */
    public boolean supportsTempTables;
    public boolean supportsRenameTable;
    public boolean requiresCatalog;
    public boolean requiresSchema;
    public boolean syncMode;
    public boolean tempTableSupport;
}

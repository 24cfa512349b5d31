package LansaVia;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The base of a dialect's column alterer: it runs on the dialect's session for one cache job; a
 * dialect overrides alterColumn with the statement its database takes.
 */
public abstract class BaseSchemaAlterer implements SchemaAlterer {
    protected final Session session;
    protected final Logger logger = AbstractDialect.LOGGER;

    /**
     * Only the session is kept; job and mode are taken but not stored.
     */
    public BaseSchemaAlterer(Session session, Job job, int mode) {
        this.session = session;
    }

    /** Logs the message with {0}, {1}, ... filled from args (may be null) at the driver's verbosity level. */
    protected void log(Logger logger, int level, String message, Object[] args) {
        // Levels of 1 and below log at INFO; higher levels log at FINE and show only when the
        // logger takes FINE.
        logger.log(level <= 1 ? Level.INFO : Level.FINE, SettingsUtil.format(message, args));
    }

    protected abstract void alterColumn(ObjectName table, ColumnInfo2 sourceColumn, ColumnInfo2 targetColumn, int sizeFactor) throws Exception;
}

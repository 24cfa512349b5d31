package LansaVia;

/**
 * Base of the loggers: answers the properties that no subclass handles. Numbered events are
 * logged as text when the log level admits them.
 */
public abstract class BaseLogger {
    protected static final byte[] EMPTY_BYTES = ByteConstants.EMPTY_BYTES;

    /** The context is the subclass's own (TransactionLogger hands it to its PgpHandler). */
    public BaseLogger(Object context) {
    }

    public abstract int getLogLevel();

    public abstract void setLogLevel(int logLevel);

    /** Appends the value of the variable name (a "%name%" part of a file name); false if unknown. */
    public abstract boolean appendVariable(StringBuffer output, String name);

    public abstract void logText(String s);

    /** Reads (returns the value) or writes (returns "") a property; the base knows none. */
    protected String handleProperty(Property p) throws Config {
        // A property that no subclass handles ends here as a Config error with code 0.
        throw new Config(0, "Unknown property: " + p.getName());
    }

    /** Logs the message of event level number when it is not above the log level. */
    public void logEvent(int number, String message) {
        // A lower number means less detail. Example: at log level 3, events 1 to 3 are logged and
        // events 4 and 5 are dropped.
        if (number <= getLogLevel()) {
            logText(message);
        }
    }
}

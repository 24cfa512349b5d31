package LansaVia;

/**
 * The line end written to log outputs.
 */
public class Newlines {
    /**
     * CRLF on every platform, not the system line separator.
     */
    public static final String NEWLINE = "\r\n";
}

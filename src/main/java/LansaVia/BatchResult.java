package LansaVia;

/** The rows a batch tried and the last error of a row, or null. */
public class BatchResult {
    /**
     * Counts the rows tried, including those that failed.
     */
    public int rowCount;
    /**
     * Null when no row failed; CacheWriter throws it when it is set.
     */
    public Exception error;
}

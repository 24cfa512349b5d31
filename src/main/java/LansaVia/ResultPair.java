package LansaVia;

/**
 * A result pair attached to a table reference; the parser sets none.
 */
public interface ResultPair {
}

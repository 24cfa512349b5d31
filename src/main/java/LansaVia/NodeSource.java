package LansaVia;

/**
 * Where a table reference came from; the parser sets none.
 */
public interface NodeSource {
}

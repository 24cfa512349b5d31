package LansaVia;

/**
 * Extra attributes of a table reference; the parser sets none.
 */
public interface NodeAttributes {
}

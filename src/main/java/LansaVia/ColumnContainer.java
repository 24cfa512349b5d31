package LansaVia;

/**
 * A part of a query that copies itself.
 */
public interface ColumnContainer {
    Object clone();
}

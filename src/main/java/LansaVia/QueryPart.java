package LansaVia;

/**
 * Marks a part of the FROM clause.
 */
public interface QueryPart {
}

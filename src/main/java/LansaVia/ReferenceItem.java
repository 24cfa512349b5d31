package LansaVia;

/**
 * An item a SELECT refers to besides its tables; the parser sets none.
 */
public interface ReferenceItem {
}

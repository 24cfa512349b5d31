package LansaVia;

/**
 * A source of SQL tokens.
 */
public interface DocumentSource {
}

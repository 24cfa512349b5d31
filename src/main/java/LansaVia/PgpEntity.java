package LansaVia;

/**
 * Base of the OpenPGP objects that are handed to callers.
 */
public abstract class PgpEntity {
}

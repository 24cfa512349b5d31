package LansaVia;

/**
 * The other name of the statement base used by some callers; every statement is one.
 */
public abstract class StatementSql2 {
}

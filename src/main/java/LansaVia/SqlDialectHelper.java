package LansaVia;

/**
 * The SQL helper a dialect may create for itself (createHelper) with two switches of its
 * database; the cache write uses none.
 */
public class SqlDialectHelper {
    public SqlDialectHelper(Session session, boolean first, boolean second) {
    }
}

package LansaVia;

/**
 * The SQL helper a dialect creates for itself (createHelper) with two switches of its database.
 * Nothing in the cache write reads them yet.
 */
public class SqlDialectHelper {
    final Session session;
    final boolean first;
    final boolean second;

    public SqlDialectHelper(Session session, boolean first, boolean second) {
        this.session = session;
        this.first = first;
        this.second = second;
    }
}

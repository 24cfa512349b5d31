package LansaVia;

/** Names the class of a cache database's JDBC driver. */
public interface JdbcDriverProvider {
    /**
     * JdbcDriverBase.loadDriver loads this name with Class.forName.
     */
    String getDriverClassName();

    JdbcDriverProvider createInstance();
}

// Stands in for the cache databases that AutoCache writes into (the base of the stand-in JDBC
// drivers in stubs/cdata/jdbc/*/ and stubs/com/amazon/redshift/jdbc/).
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A JDBC driver for the URL "jdbc:&lt;target&gt;:Database=name;..." that hands every statement to
 * the in-memory H2 database of that name (kept while the JVM runs, so a later connection, or a
 * plain query through the same driver, sees the cache tables). Each target says what its
 * database differs in: its name and server version in the metadata, its identifier quote, the
 * column types it has (made H2 domains, so INFORMATION_SCHEMA.COLUMNS.DOMAIN_NAME shows them)
 * and the SQL it takes, rewritten for H2 by rewrite().
 */
public abstract class CacheStandIn implements Driver {
    private static final Pattern LIKE = Pattern.compile("(?is)CREATE\\s+(.*?)TABLE\\s+(\\S+)\\s+LIKE\\s+(\\S+)\\s*");
    private final String target;
    protected final String version;
    private final String quote;
    private final String[] domains;

    /** domains: "NAME AS H2TYPE" for each column type of the target that H2 lacks. */
    protected CacheStandIn(String target, String version, String quote, String... domains) {
        this.target = target;
        this.version = version;
        this.quote = quote;
        this.domains = domains;
    }

    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.toLowerCase().startsWith("jdbc:" + this.target.toLowerCase() + ":");
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)(?:^|[:;])Database=([^;]*)").matcher(url);
        String db = m.find() ? m.group(1) : this.target;
        // The info properties are never read, so no user or password is checked and any URL with
        // this target's prefix connects. A real JDBC driver for a database server signs in with
        // them.
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", new Properties());
        try (Statement s = h2.createStatement()) {
            for (String domain : this.domains) {
                s.execute("CREATE DOMAIN IF NOT EXISTS " + domain);
            }
            init(s);
        }
        return (Connection) wrap(Connection.class, h2);
    }

    /** Prepares a new database (the target's system tables). */
    protected void init(Statement h2) throws SQLException {
    }

    /** The statement as H2 takes it; h2 runs what a statement asks to run first. */
    protected String rewrite(String sql, Connection h2) throws SQLException {
        return sql.replaceAll("\\((\\d{10,})\\)", "(1000000000)");
    }

    /** CREATE [kind] TABLE x LIKE y: a table x with the columns of y, empty. */
    protected static String like(String sql) {
        return LIKE.matcher(sql).replaceAll("CREATE $1TABLE $2 AS SELECT * FROM $3 WITH NO DATA");
    }

    /** The H2 object behind a proxy that rewrites the SQL it is given and reports the target. */
    private Object wrap(Class<?> type, Object h2) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            String name = method.getName();
            if (type == DatabaseMetaData.class) {
                if (name.equals("getIdentifierQuoteString") && this.quote != null) {
                    return this.quote;
                } else if (name.equals("getDatabaseProductName")) {
                    return this.target;
                } else if (name.matches("getDatabase(Major|Minor)Version") && this.version != null) {
                    return Integer.parseInt(this.version.split("\\.")[name.contains("Major") ? 0 : 1]);
                }
            }
            if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("execute") || name.startsWith("prepare")
                    || name.equals("addBatch"))) {
                Connection h2Connection = h2 instanceof Connection ? (Connection) h2 : ((Statement) h2).getConnection();
                args[0] = rewrite((String) args[0], h2Connection);
            }
            Object result = invoke(method, h2, args);
            return name.equals("createStatement") || name.equals("getMetaData") ? wrap(method.getReturnType(), result) : result;
        });
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}

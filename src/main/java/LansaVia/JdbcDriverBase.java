package LansaVia;

import java.sql.Driver;

/**
 * A cache database's JDBC driver by class name. The class comes from the jar the Jar property
 * names (through CachedClassLoader, one loader per jar) or, without a jar, from the class path.
 */
public abstract class JdbcDriverBase implements JdbcDriverProvider {
    public Driver loadDriver(String jar) throws Exception {
        // Without a jar, the thread's context class loader is used, not this class's own loader.
        ClassLoader loader = SettingsUtil.isEmpty(jar) ? Thread.currentThread().getContextClassLoader() : CachedClassLoader.getForPath(jar);
        // true runs the driver's static initializer, and a new instance is made on every call.
        return (Driver) Class.forName(getDriverClassName(), true, loader).getDeclaredConstructor().newInstance();
    }
}

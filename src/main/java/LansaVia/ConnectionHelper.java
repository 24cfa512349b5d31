package LansaVia;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Map;
import java.util.Properties;

/**
 * Opens the cache database's connection through the driver class a dialect names. A class name
 * of a known driver (RedshiftDriverFactory) uses that driver's provider; any other is loaded as
 * it is.
 */
public class ConnectionHelper {
    private static final JdbcDriverProvider[] KNOWN = { new RedshiftDriverFactory() };
    private final JdbcDriverBase driver;

    private ConnectionHelper(JdbcDriverBase driver) {
        this.driver = driver;
    }

    public static ConnectionHelper forDriver(final String driverClass) {
        for (JdbcDriverProvider known : KNOWN) {
            // Exact, case-sensitive match on the class name; a null driverClass never matches and
            // falls to the generic driver.
            if (known.getDriverClassName().equals(driverClass)) {
                return new ConnectionHelper((JdbcDriverBase) known.createInstance());
            }
        }
        // Any other class name gets a driver base that only reports that name; createInstance
        // returns this same object.
        return new ConnectionHelper(new JdbcDriverBase() {
            public String getDriverClassName() {
                return driverClass;
            }

            public JdbcDriverProvider createInstance() {
                return this;
            }
        });
    }

    /** Connects to the URL with the properties; jar (may be empty) holds the driver class. */
    public Connection open(String url, Map<String, String> properties, String jar) throws Exception {
        Driver d = this.driver.loadDriver(jar);
        Properties props = new Properties();
        // Copied into Properties because Driver.connect takes one; a null key or value in the map
        // throws here.
        props.putAll(properties);
        Connection connection = d.connect(url, props);
        // Driver.connect returns null rather than throwing when the URL is not one it handles, so
        // that case is turned into an error.
        if (connection == null) {
            throw new DriverException("0", SettingsUtil.format("The driver {0} does not accept the connection string {1}.",
                    new Object[] { this.driver.getDriverClassName(), url }));
        }
        return connection;
    }
}

// Stands in for the Microsoft Dynamics CRM JDBC driver (DynamicsCrmConnector's target), on H2.
package cdata.jdbc.dynamicscrm;

public class DynamicsCRMDriver extends standin.CacheStandIn {
    static {
        register(new DynamicsCRMDriver());
    }

    public DynamicsCRMDriver() {
        super("dynamicscrm", null, null);
    }
}

// Stands in for the Salesforce JDBC driver (DataTypeProvider's target), on H2.
package cdata.jdbc.salesforce;

public class SalesforceDriver extends standin.CacheStandIn {
    static {
        register(new SalesforceDriver());
    }

    public SalesforceDriver() {
        super("salesforce", null, null);
    }
}

// Stands in for the Amazon Redshift JDBC driver (the class RedshiftDriverFactory names; no
// dialect matches it, so AbstractDialect's own behaviour serves it), on H2.
package com.amazon.redshift.jdbc;

public class Driver extends standin.CacheStandIn {
    static {
        register(new Driver());
    }

    public Driver() {
        super("redshift", null, null);
    }
}

// Stands in for the Databricks JDBC driver (DatabricksDialect's target): Spark SQL 3.4 types and
// SELECT VERSION(), on an in-memory H2 database.
package cdata.jdbc.databricks;

import java.sql.Connection;
import java.sql.SQLException;

public class DatabricksDriver extends standin.CacheStandIn {
    static {
        register(new DatabricksDriver());
    }

    public DatabricksDriver() {
        super("databricks", "3.4.1", null, "STRING AS VARCHAR", "TIMESTAMP_NTZ AS TIMESTAMP");
    }

    /** VERSION() gives the Spark version; BINARY without a length is variable length. */
    protected String rewrite(String sql, Connection h2) throws SQLException {
        // Gives only the version; Spark's version() also adds a git revision.
        return super.rewrite(sql, h2).replaceAll("(?i)\\bVERSION\\(\\)", "'" + this.version + "'").replaceAll("(?i)\\bBINARY\\b(?!\\s*\\()", "VARBINARY");
    }
}

// Stands in for the Teradata JDBC driver (TempTableMerger's target): BYTEINT, BYTE, VARBYTE,
// DROP TABLE ... ALL and GLOBAL TEMPORARY tables ON COMMIT PRESERVE ROWS, on H2.
package cdata.jdbc.teradata;

import java.sql.Connection;
import java.sql.SQLException;

public class TeradataDriver extends standin.CacheStandIn {
    static {
        register(new TeradataDriver());
    }

    public TeradataDriver() {
        super("teradata", null, null, "BYTEINT AS TINYINT");
    }

    /** H2 keeps the rows of a temporary table for the session (PRESERVE) without saying so. */
    protected String rewrite(String sql, Connection h2) throws SQLException {
        return super.rewrite(sql, h2).replaceAll("(?is)^\\s*(DROP\\s+TABLE\\s+\\S+)\\s+ALL\\s*$", "$1").replaceAll("(?i)\\s+ON\\s+COMMIT\\s+PRESERVE\\s+ROWS", "")
                .replaceAll("(?i)\\bBYTE\\(", "BINARY(").replaceAll("(?i)\\bVARBYTE\\(", "VARBINARY(");
    }
}

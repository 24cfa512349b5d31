// Stands in for the Google BigQuery JDBC driver (GoogleBigQueryDialect's target): backtick
// quoting, DATETIME, SELECT * FROM NativeQuery('...') and CREATE TABLE ... LIKE, on H2.
package cdata.jdbc.googlebigquery;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleBigQueryDriver extends standin.CacheStandIn {
    private static final Pattern NATIVE = Pattern.compile("(?is)\\s*SELECT\\s+\\*\\s+FROM\\s+NativeQuery\\('((?:[^']|'')*)'\\)\\s*");

    static {
        register(new GoogleBigQueryDriver());
    }

    public GoogleBigQueryDriver() {
        super("googlebigquery", null, "`", "DATETIME AS TIMESTAMP");
    }

    /** NativeQuery runs its statement and answers with the rows it affected. */
    protected String rewrite(String sql, Connection h2) throws SQLException {
        Matcher m = NATIVE.matcher(sql);
        if (m.matches()) {
            try (Statement s = h2.createStatement()) {
                return "SELECT " + Math.max(0, s.executeUpdate(rewrite(m.group(1).replace("''", "'"), h2))) + " AS AffectedRows";
            }
        }
        return like(super.rewrite(sql, h2).replace('`', '"'));
    }
}

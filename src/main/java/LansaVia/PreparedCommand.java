package LansaVia;

import java.sql.PreparedStatement;

/**
 * A statement prepared on the cache database. Its "@name" markers became "?"; names holds the
 * marker of each "?" in order, so values are bound by name.
 */
public class PreparedCommand {
    final CommandRequest request;
    PreparedStatement statement;
    String[] names;

    public PreparedCommand(CommandRequest request) {
        this.request = request;
    }

    public void close() throws Exception {
        if (this.statement != null) {
            this.statement.close();
        }
    }
}

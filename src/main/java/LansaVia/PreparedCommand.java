package LansaVia;

import java.sql.PreparedStatement;

/** A statement prepared on the cache database (its "@name" markers became "?"). */
public class PreparedCommand {
    final CommandRequest request;
    /**
     * Null until the statement is prepared.
     */
    PreparedStatement statement;

    public PreparedCommand(CommandRequest request) {
        this.request = request;
    }

    public void close() throws Exception {
        // Closing a command that was never prepared does nothing.
        if (this.statement != null) {
            this.statement.close();
        }
    }
}

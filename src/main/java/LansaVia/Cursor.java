package LansaVia;

import java.sql.Statement;

/** A statement run through Session.open, with its result. */
public class Cursor {
    final Statement statement;
    final boolean hasRows;

    public Cursor(Statement statement, boolean hasRows) {
        this.statement = statement;
        // hasRows is fixed at construction and does not change as rows are read.
        this.hasRows = hasRows;
    }

    /**
     * Closing the JDBC statement also closes its current result set.
     */
    public void close() throws Exception {
        this.statement.close();
    }
}

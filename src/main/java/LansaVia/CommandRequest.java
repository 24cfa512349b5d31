package LansaVia;

/** A statement to run on a database (the flags of the run change nothing here). */
public class CommandRequest {
  private final SqlStatement sqlStatement;

  public CommandRequest(SqlStatement sqlStatement, int flags) {
    this.sqlStatement = sqlStatement;
  }

  /** The statement's SQL text. */
  public String getText() {
    // The text comes from the statement each time; this class keeps no copy of it.
    return this.sqlStatement.getSql();
  }

  public SqlStatement getSqlStatement() {
    return this.sqlStatement;
  }
}

package LansaVia;

/** A statement to run on a database, with the flags of the run. */
public class CommandRequest {
  private final SqlStatement sqlStatement;
  private final int flags;

  public CommandRequest(SqlStatement sqlStatement, int flags) {
    this.sqlStatement = sqlStatement;
    this.flags = flags;
  }

  /** The statement's SQL text. */
  public String getText() {
    return this.sqlStatement.getSql();
  }

  public SqlStatement getSqlStatement() {
    return this.sqlStatement;
  }
}

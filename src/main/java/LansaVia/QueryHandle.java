package LansaVia;

/** A query prepared on a database; executeQuery runs it, close releases it. */
public class QueryHandle {
  final PreparedCommand command;

  public QueryHandle(PreparedCommand command) {
    this.command = command;
  }

  /**
   * Releases the prepared command, the only resource the handle holds.
   */
  public void close() throws Exception {
    this.command.close();
  }

  /** The request the query was prepared from. */
  public CommandRequest getRequest() {
    return this.command.request;
  }
}

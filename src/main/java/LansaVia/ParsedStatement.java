package LansaVia;

/** The statement StatementParser builds for one keyword element; the run context executes it. */
public interface ParsedStatement {
  /**
   * Errors of the run surface as DriverException.
   */
  void execute(ExecutionContext context) throws DriverException;
}

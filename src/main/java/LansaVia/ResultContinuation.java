package LansaVia;

/** Receives each result record of an operation, as the values of the result scope. */
public interface ResultContinuation {
  /**
   * Called once for each record, with the scope holding that record's values.
   */
  void resume(ExecutionContext context, Scope resultScope) throws DriverException;
}

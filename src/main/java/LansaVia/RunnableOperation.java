package LansaVia;

/** Something a script runs as an operation; isLast tells whether it is the last run of a batch. */
public interface RunnableOperation {
  /**
   * Failures of a run are reported as DriverException.
   */
  void run(ExecutionContext context, boolean isLast) throws DriverException;
}

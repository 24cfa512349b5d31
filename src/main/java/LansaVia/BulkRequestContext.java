package LansaVia;

/** A context that runs a write operation and hands each of its records to a handler. */
public interface BulkRequestContext {
  /**
   * settings are the settings the operation runs with; handler gets each record.
   */
  void submit(ResponseHandler op, ResponseRecord settings, BulkRequestHandler handler) throws DriverException;
}

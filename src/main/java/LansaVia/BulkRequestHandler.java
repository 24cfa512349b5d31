package LansaVia;

/**
 * Receives the records of a request an operation runs, one call per record. Each operation names
 * its record method in its own way, so every such name is a default method passing the call on
 * along a chain (records nobody takes are dropped), and a class overrides one link.
 */
public interface BulkRequestHandler extends ResponseRowListener {
  /**
   * Each default calls the next link. An override stops the chain there unless it calls on, so the
   * links after it are then not reached.
   */
  default void readResponse(ResponseRecord r) throws DriverException { collect(r); }
  default void collect(ResponseRecord r) throws DriverException { addResult(r); }
  default void addResult(ResponseRecord r) throws DriverException { onRowResult(r); }
  default void onRowResult(ResponseRecord r) throws DriverException { processRecord(r); }
  default void processRecord(ResponseRecord r) throws DriverException { onRecord(r); }
  default void onRecord(ResponseRecord r) throws DriverException { readRows(r); }
  default void readRows(ResponseRecord r) throws DriverException { handleRecord(r); }
  default void handleRecord(ResponseRecord r) throws DriverException { onResponse(r); }
  default void onResponse(ResponseRecord r) throws DriverException { addResponse(r); }
  default void addResponse(ResponseRecord r) throws DriverException { close(r); }
  default void close(ResponseRecord r) throws DriverException { addPage(r); }
  default void addPage(ResponseRecord r) throws DriverException { addRecord(r); }
  /**
   * End of the chain: a record reaching it is dropped.
   */
  default void addRecord(ResponseRecord r) throws DriverException { }
}

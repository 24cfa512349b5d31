package LansaVia;

import java.util.Vector;

/** Runs a SELECT of the driver itself for a write that takes its rows from one (INSERT ... SELECT). */
public class BulkClient {
  private final EloquaConnection connection;

  public BulkClient(EloquaConnection connection) {
    this.connection = connection;
  }

  public ResponseRecord[] execute(String sql) throws Exception {
    Vector rows = connection.runQuery(sql);
    // Every row must be a ResponseRecord; any other element makes toArray throw
    // ArrayStoreException.
    return (ResponseRecord[]) rows.toArray(new ResponseRecord[0]);
  }
}

package LansaVia;

/** A ResultCursor under the names OptionListElement's operation uses. */
public class QueryHelper extends ResultCursor {
  public QueryHelper(RequestContext context, ResponseHandler op, ResponseRecord settings) {
    super(context, op, settings);
  }

  public void setFetchMode(int size) {
    setFetchSize(size);
  }

  public boolean hasMore() throws DriverException {
    return hasNext();
  }

  /** Passes the next record to the context's output. */
  public void readNext(RequestContext output) throws DriverException {
    // Advance first, so release passes the new current record, not the one read before.
    nextRecord();
    release(output);
  }

  /** The records are all read; nothing stays open. */
  public void close() {
  }
}

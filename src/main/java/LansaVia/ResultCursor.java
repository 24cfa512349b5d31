package LansaVia;

import java.util.Vector;

/**
 * The records of an operation, run in a child of the context when the cursor is first read (or
 * started). release passes the current record on to a context's output.
 */
public class ResultCursor {
  private final RequestContext context;
  private final ResponseHandler op;
  private final ResponseRecord settings;
  private Vector<ResponseRecord> records;
  private int position;
  private ResponseRecord current;

  public ResultCursor(RequestContext context, ResponseHandler op, ResponseRecord settings) {
    this.context = context;
    this.op = op;
    this.settings = settings;
  }

  /** The operation's own requests carry their timeouts; the cursor keeps none. */
  public void setTimeout(int seconds) {
  }

  /** The records are read all at once; the cursor keeps no fetch size. */
  public void setFetchSize(int size) {
  }

  /** Runs the operation unless it ran already. */
  public void start() throws DriverException {
    // A non-null list marks the run, so the operation runs at most once. That holds even when it
    // delivered nothing, or threw after some records, which then stay partial.
    if (records != null) return;
    records = new Vector<ResponseRecord>();
    context.execute(op, settings, (ResponseRowListener) records::add);
  }

  public boolean hasNext() throws DriverException {
    start();
    return position < records.size();
  }

  public ResponseRecord nextRecord() throws DriverException {
    start();
    // Past the end this throws ArrayIndexOutOfBoundsException; call hasNext first.
    return current = records.get(position++);
  }

  /** Passes the current record to the context's output. */
  public void release(RequestContext output) throws DriverException {
    // Before the first nextRecord the current record is null, and null is what gets delivered.
    output.deliver(current);
  }
}

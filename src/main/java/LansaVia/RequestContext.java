package LansaVia;

/**
 * The context an operation runs in: its settings (a ResponseRecord), the connection string and
 * where its reply records go. execute runs a sub-operation in a child context whose settings are
 * the given record and whose records go to the given callback, or to the parent when there is none.
 */
public class RequestContext {
  private RequestContext parent;
  private ResponseRecord settings;
  private String connectionString;
  private Object callback;
  /** The record being filled by setValue, and the record being delivered while a callback runs. */
  private ResponseRecord current;

  public RequestContext() {
    this(null, new ResponseRecord());
  }

  public RequestContext(String connectionString, ResponseRecord settings) {
    this.connectionString = connectionString;
    this.settings = settings;
  }

  protected RequestContext(RequestContext parent, ResponseRecord settings, Object callback) {
    this.parent = parent;
    this.settings = settings;
    this.callback = callback;
  }

  public ResponseRecord getSettings() {
    return settings;
  }

  public String getSetting(String name) {
    return settings.get(name);
  }

  public int getCount(String name) {
    return settings.getCount(name);
  }

  public String getSettingAt(String name, int i) {
    return settings.getAt(name, i);
  }

  /** The connection string of the root context. */
  public String getConnectionString() {
    return connectionString != null || parent == null ? connectionString : parent.getConnectionString();
  }

  /** Runs the operation with the record as its settings; its records go to the callback. */
  public void execute(ResponseHandler op, ResponseRecord settings, Object callback) throws DriverException {
    op.handle(new RequestContext(this, settings, callback));
  }

  public void setValue(String name, String value) {
    if (current == null) current = new ResponseRecord();
    current.set(name, value);
  }

  /** Delivers the current record (an empty one when none is set) and starts a new one. */
  public void finish() throws DriverException {
    ResponseRecord rec = current == null ? new ResponseRecord() : current;
    current = null;
    deliver(rec);
  }

  /**
   * Passes a reply record to the callback. While the callback runs the record is the parent's
   * current record, so a callback that edits it and calls the parent's finish emits it.
   */
  public void deliver(ResponseRecord rec) throws DriverException {
    if (callback == null) {
      if (parent != null) parent.deliver(rec);
      return;
    }
    ResponseRecord saved = parent.current;
    parent.current = rec;
    try {
      ((ResponseRowListener) callback).readResponse(rec);
    } finally {
      parent.current = saved;
    }
  }

  /** The record setValue fills, made when there is none. */
  public ResponseRecord getOutput() {
    if (current == null) current = new ResponseRecord();
    return current;
  }

  /** Delivers the current record, as finish does. */
  public void nextRow() throws DriverException {
    finish();
  }

  /** An object or input the operation runs with: its settings' value, else the parent's; null when none. */
  @SuppressWarnings("unchecked")
  public <T> T getAttribute(String name) {
    Object v = settings == null ? null : settings.get(name);
    return (T) (v != null || parent == null ? v : parent.getAttribute(name));
  }
}

package LansaVia;

import java.util.HashMap;
import java.util.Vector;

/**
 * The context an operation runs in: its settings (a ResponseRecord), the connection string and
 * where its reply records go. execute runs a sub-operation in a child context whose settings are
 * the given record and whose records go to the given callback, or to the parent when there is none.
 */
public class RequestContext implements BulkRequestContext {
  private RequestContext parent;
  private ResponseRecord settings;
  private String connectionString;
  /**
   * Held as Object, but deliver casts it to ResponseRowListener, so any other type fails on the
   * first record delivered.
   */
  private Object callback;
  /** The record being filled by setValue, and the record being delivered while a callback runs. */
  private ResponseRecord current;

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
    // Child contexts are built with no connection string, so the lookup climbs to the root; a root
    // built with null gives null.
    return connectionString != null || parent == null ? connectionString : parent.getConnectionString();
  }

  /** Runs the operation with the record as its settings; its records go to the callback. */
  public void execute(ResponseHandler op, ResponseRecord settings, Object callback) throws DriverException {
    // Each call gets a fresh child whose current record starts empty, so records of separate calls
    // never mix.
    op.handle(new RequestContext(this, settings, callback));
  }

  public void setValue(String name, String value) {
    if (current == null) current = new ResponseRecord();
    current.set(name, value);
  }

  /** Delivers the current record (an empty one when none is set) and starts a new one. */
  public void finish() throws DriverException {
    // current is cleared before delivering, so setValue calls made while the callback runs start
    // the next record instead of editing this one.
    ResponseRecord rec = current == null ? new ResponseRecord() : current;
    current = null;
    deliver(rec);
  }

  /**
   * Passes a reply record to the callback. While the callback runs the record is the parent's
   * current record, so a callback that edits it and calls the parent's finish emits it.
   */
  public void deliver(ResponseRecord rec) throws DriverException {
    // Without a callback records climb to the parent; a root without one drops them.
    if (callback == null) {
      if (parent != null) parent.deliver(rec);
      return;
    }
    // A callback is only set by the child constructor, which execute always gives this context as
    // parent, so parent is not null here.
    ResponseRecord saved = parent.current;
    parent.current = rec;
    try {
      ((ResponseRowListener) callback).readResponse(rec);
    } finally {
      // Restored in finally so a throwing callback does not leave the parent's current pointing at
      // the delivered record.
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
    Object v = settings == null ? null : settings.getObject(name);
    // A child's settings shadow the parent's; a name with no value in the child falls through to
    // the parent, up to the root.
    return (T) (v != null || parent == null ? v : parent.getAttribute(name));
  }

  // The members the Eloqua operations call, several under more than one name.

  /** An input of the operation as text: getAttribute's value. */
  public String getParameter(String name) {
    Object v = getAttribute(name);
    return v == null ? null : v.toString();
  }

  public String getString(String name) {
    return getParameter(name);
  }

  public String getProperty(String name) {
    return getParameter(name);
  }

  public String getParam(String name) {
    return getParameter(name);
  }

  public String getOption(String name) {
    return getParameter(name);
  }

  public String getValue(String name) {
    return getParameter(name);
  }

  public Object getObject(String name) {
    return getAttribute(name);
  }

  public int getParameterCount(String name) {
    return getCount(name);
  }

  public String getParameterAt(String name, int i) {
    return getSettingAt(name, i);
  }

  public String getIndexedString(String name, int i) {
    return getSettingAt(name, i);
  }

  /** The settings text the request applies: the connection string, else the connection's. */
  public String getSettingsText() {
    String text = getConnectionString();
    // The "connection" attribute is consulted only when no context up the chain has a connection
    // string.
    Object c = text == null ? getAttribute("connection") : null;
    return c instanceof EloquaConnection ? ((EloquaConnection) c).getConnectionString() : text;
  }

  public ResponseRecord createRecord() {
    return new ResponseRecord();
  }

  /** The output record, filled by the caller and delivered by commitRecord. */
  public ResponseRecord newRecord() {
    return getOutput();
  }

  public void put(String name, String value) {
    setValue(name, value);
  }

  public void putParameter(String name, String value) {
    setValue(name, value);
  }

  public void setParam(String name, String value) {
    setValue(name, value);
  }

  public void setOutput(String name, String value) {
    setValue(name, value);
  }

  public void commit() throws DriverException {
    finish();
  }

  public void commitRecord() throws DriverException {
    finish();
  }

  public void addRow() throws DriverException {
    finish();
  }

  public void rowCompleted() throws DriverException {
    finish();
  }

  /** Delivers the output record when one was started. */
  public void flush() throws DriverException {
    // Unlike finish, this emits nothing when no value was set, so it never adds an empty record.
    if (current != null) finish();
  }

  /** The row the operation builds: this context, with the column map kept from row to row. */
  public RequestContext getResultSet() {
    return this;
  }

  public RequestContext getResultRow() {
    return this;
  }

  /**
   * One map for every row, so each new output record gets the same column indexes; changes to it
   * show in earlier records still holding it.
   */
  private HashMap rowColumns = new HashMap();

  public HashMap getColumnMap() {
    getOutput().setColumnIndexes(rowColumns);
    return rowColumns;
  }

  public void setColumnMap(HashMap columns) {
    rowColumns = columns;
    getOutput().setColumnIndexes(columns);
  }

  /** The values of the output row, in the order of the column map. */
  public Vector getValues() {
    getOutput().setColumnIndexes(rowColumns);
    return getOutput().getValues();
  }

  /** Starts the output row afresh and gives its values. */
  public Vector newRow() {
    Vector row = new Vector();
    // This replaces the values of the current output record; it does not deliver or start a new
    // record.
    getOutput().setColumnIndexes(rowColumns);
    getOutput().setValues(row);
    return row;
  }

  /** Runs the operation and gives its records instead of passing them on. */
  public ResponseRecord[] execute(ResponseHandler op, ResponseRecord settings) throws DriverException {
    final Vector<ResponseRecord> res = new Vector<ResponseRecord>();
    // The child has a callback, so the records collect here in delivery order and do not reach
    // this context's output.
    execute(op, settings, (ResponseRowListener) res::add);
    return res.toArray(new ResponseRecord[0]);
  }

  public ResponseRecord[] fetch(ResponseHandler op, ResponseRecord settings) throws DriverException {
    return execute(op, settings);
  }

  public void send(ResponseHandler op, ResponseRecord settings, Object callback) throws DriverException {
    execute(op, settings, callback);
  }

  public void sendRequest(ResponseHandler op, ResponseRecord settings, Object callback) throws DriverException {
    execute(op, settings, callback);
  }

  public void runEndpoint(ResponseHandler op, ResponseRecord settings, Object callback) throws DriverException {
    execute(op, settings, callback);
  }

  public void request(ResponseHandler op, ResponseRecord settings, Object callback) throws DriverException {
    execute(op, settings, callback);
  }

  /** Runs the operation; each record reaches the handler as a ResultResponseRecord. */
  public void submit(ResponseHandler op, ResponseRecord settings, BulkRequestHandler handler) throws DriverException {
    // Each record is wrapped before the handler sees it; an exception from the handler propagates
    // out of submit.
    execute(op, settings, (ResponseRowListener) r -> handler.readResponse(ResultResponseRecord.of(r)));
  }

  /** A cursor over the records of the operation, which runs when the cursor is first read. */
  public ResultCursor query(ResponseHandler op, ResponseRecord settings) {
    return new ResultCursor(this, op, settings);
  }

  public QueryHelper createQuery(ResponseHandler op, ResponseRecord settings) {
    return new QueryHelper(this, op, settings);
  }
}

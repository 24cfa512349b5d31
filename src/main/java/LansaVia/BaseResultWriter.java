package LansaVia;

import java.util.Hashtable;

/**
 * Base of the writers that turn result rows into a response body: the body, the column filters
 * and options, the content type and the closing of the data array.
 */
public abstract class BaseResultWriter implements ResultWriter {
  /**
   * The response body: writeHeader, the rows, then writeFooter append to it in that order.
   */
  protected StringBuilder out = new StringBuilder();
  /** Columns to keep (by name); empty keeps every column. */
  protected Hashtable columnFilters = new Hashtable();
  /** Columns to write, each with its options; null writes the columns of each row. */
  protected ColumnOptions columnOptions = null;

  public abstract void write(WriteContext writeContext, ResultContext context) throws DriverException;

  /**
   * Sets the content type (JavaScript when the jsonp header is on) and opens the data array; for
   * JSONP the writer opens it inside its callback call.
   */
  public void writeHeader(WriteContext writeContext) throws DriverException {
    // Only the exact header value "true" turns JSONP on; any other value, or none, gives plain
    // JSON.
    boolean jsonp = "true".equals(writeContext.getHeaders().get("jsonp"));
    writeContext.getHeaders().setHeader("Content-Type", jsonp ? "application/javascript" : "application/json");
    if (!jsonp) this.out.append("{\"data\":[");
  }

  /** Closes the data array and, for JSONP, the callback call; written once, after the last row. */
  public void writeFooter(WriteContext writeContext) {
    // Makes the same jsonp test as writeHeader, so the footer closes what the header opened.
    this.out.append("true".equals(writeContext.getHeaders().get("jsonp")) ? "]})" : "]}");
  }

  /** Selects the column name for output, under the alias value. */
  public void put(String name, String value) {
    // Made on the first put, so until then null keeps writing each row's own columns.
    if (this.columnOptions == null) this.columnOptions = new ColumnOptions();
    ColumnOptions.ColumnOption option = new ColumnOptions.ColumnOption();
    option.alias = value;
    this.columnOptions.put(name, option);
  }

  /** The text escaped for a JSON string, and U+2028/U+2029 for JavaScript; null gives "". */
  protected String escapeJson(String s) {
    String q = SettingsUtil.quote(s == null ? "" : s).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    // Drops the first and last character of the quoted text; the caller writes its own quotes.
    return q.substring(1, q.length() - 1);
  }
}

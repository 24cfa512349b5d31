package LansaVia;

import java.util.Hashtable;

/**
 * Base of the writers that turn result rows into a response body: the body, the column filters
 * and options, the content type and the closing of the data array.
 */
public abstract class BaseResultWriter implements ResultWriter {
  protected StringBuilder out = new StringBuilder();
  /** Columns to keep (by name); empty keeps every column. */
  protected Hashtable columnFilters = new Hashtable();
  /** Columns to write, each with its options; null writes the columns of each row. */
  protected ColumnOptions columnOptions = null;

  public abstract void write(WriteContext writeContext, ResultContext context) throws DriverException;

  /** Sets the content type (JavaScript when the jsonp header is on) and opens the data array. */
  public void writeHeader(WriteContext writeContext) throws DriverException {
    boolean jsonp = "true".equals(writeContext.getHeaders().get("jsonp"));
    writeContext.getHeaders().setHeader("Content-Type", jsonp ? "application/javascript" : "application/json");
    if (!jsonp) this.out.append("{\"data\":[");
  }

  /** Closes the data array and, for JSONP, the callback call; written once, after the last row. */
  public void writeFooter(WriteContext writeContext) {
    this.out.append("true".equals(writeContext.getHeaders().get("jsonp")) ? "]})" : "]}");
  }

  /** Selects the column name for output, under the alias value. */
  public void put(String name, String value) {
    if (this.columnOptions == null) this.columnOptions = new ColumnOptions();
    ColumnOptions.ColumnOption option = new ColumnOptions.ColumnOption();
    option.alias = value;
    this.columnOptions.put(name, option);
  }

  /** The text escaped for a JSON string; null gives "". */
  protected String escapeJson(String s) {
    if (s == null) return "";
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"' || c == '\\') sb.append('\\').append(c);
      else if (c == '\n') sb.append("\\n");
      else if (c == '\r') sb.append("\\r");
      else if (c == '\t') sb.append("\\t");
      else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
      else sb.append(c);
    }
    return sb.toString();
  }
}

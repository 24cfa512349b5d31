package LansaVia;

import java.util.Hashtable;

/**
 * Reads a feed line by line into its context's items. A line "name: value" sets an attribute of
 * the current item, an empty line ends the item, and a line "!code message" is the feed's own
 * error. Any other line is not a feed.
 */
public class FeedResponseParser {
  private final FeedContext context;
  private Hashtable<String, String> item = null;
  private String errorCode = null;
  private String errorMessage = null;
  private int lineNumber = 0;

  public FeedResponseParser(FeedContext context) {
    this.context = context;
  }

  public void parseLine(String line) {
    this.lineNumber++;
    if (line.trim().length() == 0) {
      this.item = null;
    } else if (line.startsWith("!")) {
      int sp = line.indexOf(' ');
      this.errorCode = sp < 0 ? line.substring(1) : line.substring(1, sp);
      this.errorMessage = sp < 0 ? "" : line.substring(sp + 1).trim();
    } else {
      int colon = line.indexOf(':');
      if (colon <= 0) throw new FeedException("Line " + this.lineNumber + " is not 'name: value': " + line);
      if (this.item == null) {
        this.item = new Hashtable<String, String>();
        this.context.getItems().add(this.item);
      }
      this.item.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }
  }

  /** The feed's error code, or null when it reported none. */
  public String getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }
}

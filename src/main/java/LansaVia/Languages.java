package LansaVia;

/** The language section the message tables are written for. */
public class Languages {
  /**
   * Not final: MessageFormatter.LANGUAGE copies it once when that class loads, while Localizer
   * reads it on every call.
   */
  public static String CURRENT = "en";
}

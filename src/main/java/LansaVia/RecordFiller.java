package LansaVia;

/** Fills a request record from its context. */
public class RecordFiller {
  /** Copies the context's inputs into the record, over the values it has (for every stage of a request). */
  public static void fill(RequestContext context, ResponseRecord rec, boolean initParams) {
    // Existing values in rec are overwritten; set values that must stay after this call.
    SettingsUtil.copyParams(context.getSettings(), rec, true);
  }
}

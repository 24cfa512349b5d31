package LansaVia;

/** Which kinds of tables a listing asks for: the input TableType (e.g. "TABLE,VIEW"); none means all. */
public class TableTypeFilter {
  public static boolean includesTables(RequestContext context) {
    return includes(context, "TABLE");
  }

  public static boolean includesViews(RequestContext context) {
    return includes(context, "VIEW");
  }

  private static boolean includes(RequestContext context, String type) {
    String types = context.getParameter("TableType");
    // A blank TableType includes every kind. Otherwise the type must appear as one of the
    // comma-separated tokens, so "VIEW" alone excludes tables.
    return SettingsUtil.isBlank(types) || SettingsUtil.contains(SettingsUtil.splitTokens(types, true, ',', true, false), type);
  }
}

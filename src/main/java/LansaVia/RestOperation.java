package LansaVia;

/**
 * Base of a single REST call on behalf of a write: params is the submitted request (its fields and
 * settings), output the context the call runs in and writes its rows to.
 */
public abstract class RestOperation {
  protected ResponseRecord params;
  protected RequestContext output;

  protected void initialize(RequestContext context) {
    output = context;
    params = RecordCopier.copy(context.getSettings());
    SettingsUtil.applySettings(context.getSettingsText(), params, false);
  }

  /** The base URL and the path joined by exactly one '/'. */
  protected String buildUrl(Object base, String path) {
    String b = base == null ? "" : base.toString();
    if (b.endsWith("/") && path.startsWith("/")) return b + path.substring(1);
    return b.endsWith("/") || path.startsWith("/") ? b + path : b + "/" + path;
  }
}

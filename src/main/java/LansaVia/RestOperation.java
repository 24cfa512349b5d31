package LansaVia;

/**
 * Base of a single REST call on behalf of a write: params is the submitted request (its fields and
 * settings), output the context the call runs in and writes its rows to (BaseTable's copy and context).
 */
public abstract class RestOperation extends BaseTable {
  protected ResponseRecord params;
  protected RequestContext output;

  @Override
  protected void initialize(RequestContext context) {
    super.initialize(context);
    // provider and requestProperties are set by super.initialize, so these copies must follow it.
    output = provider;
    params = requestProperties;
  }

  /** The base URL and the path joined by exactly one '/'. */
  protected String buildUrl(Object base, String path) {
    String b = base == null ? "" : base.toString();
    // "api/" with "/x" gives "api/x", and "api" with "x" does too; a null base with "x" gives
    // "/x".
    if (b.endsWith("/") && path.startsWith("/")) return b + path.substring(1);
    return b.endsWith("/") || path.startsWith("/") ? b + path : b + "/" + path;
  }
}

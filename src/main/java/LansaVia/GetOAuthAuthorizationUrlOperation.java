package LansaVia;

/**
 * The procedure GetOAuthAuthorizationURL: the address a user signs in at to grant the client
 * access, on the login host (the URL setting, else the login service): its URL row.
 */
public class GetOAuthAuthorizationUrlOperation implements ResponseHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    String url = oauthBase(context) + "authorize?response_type=code&client_id=" + SettingsUtil.urlEncode(context.getParameter("OAuthClientId"))
        + "&redirect_uri=" + SettingsUtil.urlEncode(context.getParameter("CallbackURL")) + "&scope=full";
    if (!SettingsUtil.isEmpty(context.getParameter("State"))) url += "&state=" + SettingsUtil.urlEncode(context.getParameter("State"));
    context.setValue("URL", url);
    context.finish();
  }

  /** The OAuth address of the login host: {login host}/auth/oauth2/. */
  static String oauthBase(RequestContext context) {
    String login = SettingsUtil.valueOrDefault(context.getParameter("URL"), EndpointPaths.loginUrl);
    return login.replaceFirst("/id/?$", "") + "/auth/oauth2/";
  }
}

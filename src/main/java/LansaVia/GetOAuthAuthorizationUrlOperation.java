package LansaVia;

/**
 * The procedure GetOAuthAuthorizationURL: the address where a user signs in to grant the client
 * (OAuthClientId) access; the server then sends the code (the OAuthVerifier) to CallbackURL, with
 * State when one is given. Its row holds URL.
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

  /**
   * The OAuth server's address, on the host of the login: {URL setting without its /id}/auth/oauth2/,
   * with the URL setting empty https://login.eloqua.com/auth/oauth2/.
   */
  static String oauthBase(RequestContext context) {
    String login = SettingsUtil.valueOrDefault(context.getParameter("URL"), EndpointPaths.loginUrl);
    return login.replaceFirst("/id/?$", "") + "/auth/oauth2/";
  }
}

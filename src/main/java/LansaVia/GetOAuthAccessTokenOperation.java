package LansaVia;

/**
 * The procedure GetOAuthAccessToken: trades the verifier (the code the sign-in returned) for tokens
 * at the login host's token address; its row holds OAuthAccessToken, OAuthRefreshToken, ExpiresIn.
 */
public class GetOAuthAccessTokenOperation implements ResponseHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    requestTokens(context, "\"grant_type\":\"authorization_code\",\"code\":" + SettingsUtil.quote(SettingsUtil.valueOrDefault(context.getParameter("OAuthVerifier"), ""))
        + ",\"redirect_uri\":" + SettingsUtil.quote(SettingsUtil.valueOrDefault(context.getParameter("CallbackURL"), "")));
  }

  /** POSTs the grant with the client's id and secret and writes the tokens of the reply as the row. */
  static void requestTokens(RequestContext context, String grant) throws DriverException {
    ResponseRecord request = RecordCopier.copy(context.getSettings());
    request.set("url", GetOAuthAuthorizationUrlOperation.oauthBase(context) + "token");
    request.set("requesttype", "post");
    request.set("repeatElementXpath", "/json");
    request.set("postdata", "{" + grant + ",\"client_id\":" + SettingsUtil.quote(SettingsUtil.valueOrDefault(context.getParameter("OAuthClientId"), ""))
        + ",\"client_secret\":" + SettingsUtil.quote(SettingsUtil.valueOrDefault(context.getParameter("OAuthClientSecret"), "")) + "}");
    ResponseRecord[] reply;
    try {
      reply = context.execute(new JsonEndpointExecutor(), request);
    } catch (DriverException e) {
      throw ErrorMessages.newError("OAuth2 failed: '{0}'", e.getMessage());
    }
    if (reply.length == 0 || SettingsUtil.isEmpty(reply[0].get("access_token"))) throw ErrorMessages.newError("OAuth2 failed: '{0}'", "no access token");
    context.setValue("OAuthAccessToken", reply[0].get("access_token"));
    context.setValue("OAuthRefreshToken", reply[0].get("refresh_token"));
    context.setValue("ExpiresIn", reply[0].get("expires_in"));
    context.finish();
  }
}

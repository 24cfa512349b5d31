package LansaVia;

/** The procedure RefreshOAuthAccessToken: trades OAuthRefreshToken for new tokens, as GetOAuthAccessToken gives them. */
public class RefreshOAuthAccessTokenOperation implements ResponseHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    GetOAuthAccessTokenOperation.requestTokens(context, "\"grant_type\":\"refresh_token\",\"refresh_token\":"
        + SettingsUtil.quote(SettingsUtil.valueOrDefault(context.getParameter("OAuthRefreshToken"), "")));
  }
}

package LansaVia;

/**
 * The procedure RefreshOAuthAccessToken: trades OAuthRefreshToken (else the one kept in the
 * OAuthSettingsLocation file) for new tokens, in the row GetOAuthAccessToken gives.
 */
public class RefreshOAuthAccessTokenOperation implements ResponseHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    String token = context.getParameter("OAuthRefreshToken");
    // The kept token is used only when no token is passed; a passed token always wins.
    if (SettingsUtil.isEmpty(token)) token = GetOAuthAccessTokenOperation.kept(context).getProperty("OAuthRefreshToken");
    GetOAuthAccessTokenOperation.write(context, GetOAuthAccessTokenOperation.refresh(context, token));
  }
}

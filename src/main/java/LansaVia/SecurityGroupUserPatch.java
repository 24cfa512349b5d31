/*
 * Builds a JSON array of user references from UserIds and sends it as a PATCH to the group's users
 * endpoint, whose last segment is the patchmethod value; it sets success once the call returns.
 */
package LansaVia;

import static LansaVia.SettingsUtil.*;

/**
 * The procedure AddRemoveSecurityGroupUser: PATCH system/security/group/{SecurityGroupId}/users/{add|remove}
 * with the users of UserIds (comma-separated).
 */
public class SecurityGroupUserPatch extends EloquaRestBuilder implements ResponseHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    init(context);
    String group = requestData.get("SecurityGroupId");
    // A missing group id fails before any request is sent, because the URL would otherwise lack
    // its group segment.
    if (isNullOrEmpty(group)) throw ErrorMessages.newError("The parameter {0} can not be null or empty.", "SecurityGroupId");
    StringBuilder users = new StringBuilder("[");
    for (String id : SettingsUtil.splitTokens(requestData.get("UserIds"), true, ',', true, false)) {
      // Only the "[" is in users before the first entry, so its length is 1 and no comma is added;
      // every later entry gets a leading comma.
      users.append(users.length() > 1 ? "," : "").append("{\"type\":\"User\",\"id\":").append(quote(id)).append("}");
    }
    requestData.set("url", requestData.get("restUrl") + "system/security/group/" + group + "/users/" + requestData.get("patchmethod"));
    requestData.set("requesttype", "patch");
    requestData.set("postdata", users.append("]").toString());
    // The empty listener drops the reply rows, so success is set only when execute does not throw.
    context.execute(new JsonEndpointExecutor(), requestData, (ResponseRowListener) r -> { });
    context.setValue("success", "true");
    context.finish();
  }
}

/*
 * Subscribes or unsubscribes a contact to an email group with a REST PUT. execute reads the
 * element name, contact id and group id from the request context and stops with an error if any is
 * empty. It takes the subscription flag from the isSubscribed attribute or from the matching
 * fieldname/fieldvalue pair in params, then builds a JSON body. It runs the request through
 * output, passing itself as handler, so records delivered to onRecord fill responses. writeResult
 * then checks those records before writing the affected-row count and the group id.
 */
package LansaVia;

import java.util.Vector;

public class EmailGroupSubscriber extends RestOperation implements BulkRequestHandler, ResponseHandler
{
  /**
   * Filled by onRecord; writeResult only checks that it is non-empty and never reads the records
   * themselves.
   */
  private Vector<ResponseRecord> responses = new Vector<>();

  @Override
  public String getName()
  {
    return null;
  }

  @Override
  public void execute(RequestContext context)
    throws DriverException
  {
    initialize(context);

    // false is the fallback passed to toBoolean when the attribute gives no answer.
    boolean useBulkApi = SettingsUtil.toBoolean(context.getAttribute("useBulkApi"), false);

    String elementName = context.getAttribute("elementName");
    if (SettingsUtil.isNullOrEmpty(elementName)) {
      throw ErrorMessages.newError("You must specify an element name.");
    }

    String contactId = context.getAttribute("contactid");
    if (SettingsUtil.isNullOrEmpty(contactId)) {
      throw ErrorMessages.newError("ContactID must be specified.");
    }

    String groupId = context.getAttribute("id");
    if (SettingsUtil.isNullOrEmpty(groupId)) {
      throw ErrorMessages.newError("EmailGroupID must be specified.");
    }

    String subscribed = context.getAttribute("isSubscribed");
    // Fall back to the submitted field list when the flag is not given directly
    if (SettingsUtil.isNullOrEmpty(subscribed)) {
      for (int i = 0; i < params.count("fieldname"); i++) {
        // Only the first fieldname equal to isSubscribed counts, and its value is read at the same
        // index from fieldvalue.
        if (SettingsUtil.textEquals(params.get("fieldname", i), "isSubscribed")) {
          subscribed = params.get("fieldvalue", i);
          break;
        }
      }

    }

    // This check runs after every required attribute is validated, so a missing id is reported
    // before the bulk API error.
    if (useBulkApi) {
      throw ErrorMessages.newError("The operation '{0}' is not supported in Bulk API.", new Object[] { elementName });
    }

    // For contact 12 and group 7 the path is /data/contact/12/email/group/7/subscription, joined
    // to restUrl by buildUrl.
    String url = buildUrl(context.getAttribute("restUrl"), "/data/contact/" + contactId + "/email/group/" + groupId + "/subscription");
    try
    {
      params.set("url", url);
      params.set("requesttype", "put");
      params.set("repeatElementXpath", "/json/emailGroup");

      // With no flag found, the false default passed here makes the PUT unsubscribe.
      params.set("postdata", buildSubscriptionJson(contactId, groupId, SettingsUtil.toBoolean(subscribed, false)));
      output.execute(new JsonEndpointExecutor(), params, this);
      writeResult(groupId);
    } catch (Exception e) {
      // Every failure in the block is rewrapped in this message, including writeResult's "Response
      // is empty" error.
      throw ErrorMessages.newError("The columns could not be retrieved: {0}", new Object[] { SettingsUtil.describe(e) });
    }
  }

  /**
   * Every field, the boolean included, is written as a JSON string. The group's description and
   * name are always the literal "dummy"; only its type, id and depth come from the request.
   */
  private String buildSubscriptionJson(String contactId, String groupId, boolean subscribed)
    throws DriverException
  {
    JsonBuilder json = new JsonBuilder();

    json.put("/json/type", "ContactEmailSubscription", JsonOptions.STRING);
    json.put("/json/contactId", contactId, JsonOptions.STRING);
    json.put("/json/isSubscribed", SettingsUtil.booleanToString(subscribed), JsonOptions.STRING);
    json.put("/json/emailGroup/type", "EmailGroup", JsonOptions.STRING);
    json.put("/json/emailGroup/id", groupId, JsonOptions.STRING);
    json.put("/json/emailGroup/depth", "minimal", JsonOptions.STRING);
    json.put("/json/emailGroup/description", "dummy", JsonOptions.STRING);
    json.put("/json/emailGroup/name", "dummy", JsonOptions.STRING);

    return json.toString();
  }

  private void writeResult(String groupId) throws Exception {
    if (responses.size() == 0) {
      throw ErrorMessages.newError("Response is empty");
    }

    output.put("@affectedrows", "1");
    output.nextRow();
    output.put("id", groupId);
    output.nextRow();
  }

  @Override
  public void onRecord(ResponseRecord record)
    throws DriverException
  {
    responses.add(record);
  }
}

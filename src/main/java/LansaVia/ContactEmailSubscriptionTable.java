/*
 * Builds the GET URL for one contact's email group subscriptions from the request data the WHERE
 * filled.
 */
package LansaVia;

import static LansaVia.SettingsUtil.*;

/** The email group subscriptions of the contact the WHERE names: GET data/contact/{ContactId}/email/groups/subscription. */
public class ContactEmailSubscriptionTable extends SelectTable {
  @Override
  public String getRequestUrl(String objName, String operation) throws DriverException {
    // Without a contact id there is no URL to build.
    if (isNullOrEmpty(requestData.get("contactId"))) throw ErrorMessages.newError("ContactID must be specified.");
    // The count is capped at 1000: a pageSize of 5000 gives count=1000, and 200 stays 200.
    return requestData.get("restUrl") + "data/contact/" + requestData.get("contactId") + "/email/groups/subscription?count="
        + Math.min(parseInt(requestData.get("pageSize"), 1000), 1000);
  }
}

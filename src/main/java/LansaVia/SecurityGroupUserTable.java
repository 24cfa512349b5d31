/*
 * Reads the users of one security group, taking the group id from the query's WHERE criteria.
 */
package LansaVia;

import static LansaVia.SettingsUtil.*;

/** The users of the security group the WHERE names: GET system/security/group/{SecurityGroupId}/users. */
public class SecurityGroupUserTable extends SelectTable {
  @Override
  public String getRequestUrl(String objName, String operation) throws DriverException {
    String group = findCriteriaValue(query, "SecurityGroupId");
    if (isNullOrEmpty(group)) throw ErrorMessages.newError("The SecurityGroupId must be specified when getting SecurityGroupUser.");
    // The count defaults to 1000 and is capped at 1000; SelectTable.select reads this count from
    // the URL and asks for page after page.
    return requestData.get("restUrl") + "system/security/group/" + group + "/users?count=" + Math.min(parseInt(requestData.get("pageSize"), 1000), 1000);
  }
}

/*
 * Reads bulk-sync reject rows for one sync. getRejects checks that the query names a SyncId and
 * that useBulkApi is true, builds the rejects URL from bulkUrl, limit and offset, and runs a JSON
 * request with this object as the handler. close stamps the SyncId onto the record and finishes
 * the request context.
 */
package LansaVia;

public class RejectsTable
  extends EloquaRestBuilder
  implements BulkRequestHandler, ResponseHandler
{
  @Override
  public String getEndpoint() {
    return null;
  }

  @Override
  public void getRejects(RequestContext context) throws DriverException {
    // Runs before any use of the query and request fields below.
    init(context);
    String executionId = findCriteriaValue(this.query, "SyncId");
    if (SettingsUtil.isNullOrEmpty(executionId)) {
      throw ErrorMessages.newError("The SyncId must be specified when getting Rejects.", new Object[0]);
    }

    boolean useBulkApi = SettingsUtil.toBoolean(context.getProperty("useBulkApi"), false);
    if (!useBulkApi) {
      throw ErrorMessages.newError("The table '{0}' is not supported in REST API. Set the UseBulkApi property to True.", new Object[] { "Rejects" });
    }

    String path = buildRejectsUrl(context, executionId);

    try
    {
      this.requestData.set("url", path);
      this.requestData.set("requesttype", "get");
      this.requestData.set("repeatElementXpath", "/json/items");
      this.requestData.set("aggregatexpaths#", "/json/items/fieldValues/");
      this.requestData.set("aggregatenames#", "FieldValues");

      this.requestContext.execute(new JsonEndpointExecutor(), this.requestData, this);
    }
    catch (Exception e) {
      throw ErrorMessages.newError("The entry could not be retrieved: {0}", new Object[] { SettingsUtil.describe(e) });
    }
  }

  @Override
  public void close(ResponseRecord record)
    throws DriverException
  {
    // the rows carry the SyncId they were asked for
    record.set("SyncId", findCriteriaValue(this.query, "SyncId"));
    this.requestContext.finish();
  }

  private String buildRejectsUrl(RequestContext context, String executionId) throws DriverException {
    StringBuilder url = new StringBuilder(context.getProperty("bulkUrl"));
    // bulkUrl must be non-empty, or charAt throws.
    if (url.charAt(url.length() - 1) != '/') {
      url.append("/");
    }
    url.append("syncs/");
    url.append(executionId);
    url.append("/rejects");

    String limit = context.getProperty("limit");
    // Stays true until limit is appended, so offset takes ? on its own and & after a limit: base,
    // sync 42, limit 100 and offset 200 give base/syncs/42/rejects?limit=100&offset=200.
    boolean limitSet = true;
    if (!SettingsUtil.isNullOrEmpty(limit)) {
      url.append("?limit=");
      url.append(limit);
      limitSet = false;
    }

    String offset = context.getProperty("offset");
    if (!SettingsUtil.isNullOrEmpty(offset)) {
      if (limitSet)
        url.append("?");
      else {
        url.append("&");
      }
      url.append("offset=");
      url.append(offset);
    }
    return url.toString();
  }
}

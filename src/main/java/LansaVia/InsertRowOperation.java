package LansaVia;

import static LansaVia.SettingsUtil.*;

/**
 * REST INSERT of one row: POST to getRequestUrl(table, "post") of the request's uploadData when it
 * has one (an option list), else of toPropertyJson (property pairs) or toJsonRecord. Its row gives
 * @affectedrows, success and the new id.
 */
public class InsertRowOperation extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {
  private ResponseRecord reply;

  @Override
  public void execute(RequestContext context) throws DriverException {
    init(context);
    String table = requestData.get("elementName");
    // A form's rows are posted to data/form/{tableId}.
    String name = startsWithPrefix(table, "Form_", true) ? "FormData" : table;
    String body = requestData.get("uploadData");
    // uploadData wins; otherwise the body is built from property pairs when any propertyname was
    // given, else as a record whose type name depends on the table's prefix.
    if (isNullOrEmpty(body)) body = requestData.getCount("propertyname") > 0 ? toPropertyJson() : toJsonRecord(
        table.startsWith(customObjectPrefix) ? "CustomObjectData" : startsWithPrefix(table, "Event_", true) ? "EventRegistrationData" : name);
    requestData.set("url", getRequestUrl(name, "post"));
    requestData.set("requesttype", "post");
    requestData.set("postdata", body);
    requestData.set("repeatElementXpath", "/json");
    context.execute(new JsonEndpointExecutor(), requestData, this);
    // Only the first reply row counts, so any reply gives 1 affected row and none gives 0.
    context.setValue("@affectedrows", reply == null ? "0" : "1");
    context.setValue("success", String.valueOf(reply != null));
    context.setValue("id", reply == null ? null : reply.get("id"));
    context.finish();
  }

  @Override
  public void addRecord(ResponseRecord record) {
    // Later rows are ignored, so the id reported is the first row's.
    if (reply == null) reply = record;
  }
}

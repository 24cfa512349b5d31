/*
 * Deletes one row by its Id: it reads the Id from the WHERE, builds the delete URL, sends the
 * request, and then reports one affected row along with that Id.
 */
package LansaVia;

import static LansaVia.SettingsUtil.*;

/** REST DELETE of the row the WHERE names by Id: DELETE of getRequestUrl(table, "delete") (a form's row: data/form/{tableId}/datarow/{id}). */
public class DeleteRowOperation extends EloquaRestBuilder implements ResponseHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    init(context);
    String id = findCriteriaValueWithOp(query, "id", ComparisonOperator.EQUAL);
    if (isNullOrEmpty(id)) throw ErrorMessages.newError("To delete, you must specify the key column [ID].");
    String table = requestData.get("elementName");
    // Any table whose name has the Form_ prefix goes to the FormData URL, and every other table
    // uses its own name.
    requestData.set("url", getRequestUrl(startsWithPrefix(table, "Form_", true) ? "FormData" : table, "delete"));
    requestData.set("requesttype", "delete");
    context.execute(new JsonEndpointExecutor(), requestData, (ResponseRowListener) r -> { });
    // The affected count is set to 1 without reading the response.
    context.setValue("@affectedrows", "1");
    context.setValue("success", "true");
    context.setValue("id", id);
    context.finish();
  }
}

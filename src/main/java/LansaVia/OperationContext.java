package LansaVia;

/**
 * The RequestContext of an operation a script runs (OperationRunner): its settings are the
 * operation's inputs, its attributes the run's objects (connection, query) and then those inputs,
 * and each record it delivers becomes the result item and goes on to the rsb:call body.
 */
public class OperationContext extends RequestContext {
  private final ExecutionContext context;
  private final ScopeItem input;
  private final ScopeItem result;
  private final OperationRunner runner;

  public OperationContext(ExecutionContext context, ScopeItem input, ScopeItem request, ScopeItem result, OperationRunner runner) {
    // There is no request object. The settings are the operation's inputs, each value under name#,
    // so a multi-valued input keeps every value.
    super(null, toRecord(input.getValues()));
    this.context = context;
    this.input = input;
    this.result = result;
    this.runner = runner;
  }

  private static ResponseRecord toRecord(Scope scope) {
    ResponseRecord r = new ResponseRecord();
    for (Object n : scope.getAttributeNames("*")) {
      // Every value of a multi-valued attribute is copied, not just the first.
      for (Object v : scope.getValues((String) n, true)) {
        r.set(n + "#", (String) v);
      }
    }
    return r;
  }

  public ScopeItem getInput() {
    return input;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getAttribute(String name) {
    // The run's own attributes (connection, query) take precedence. The inputs answer only names
    // the run does not have.
    Object o = context.getAttribute(name);
    return o != null ? (T) o : (T) super.getAttribute(name);
  }

  /** The record's values become the result item, which the runner hands to its continuation. */
  @Override
  public void deliver(ResponseRecord rec) throws DriverException {
    Scope out = result.getValues();
    // Cleared for each record so that no value of the previous record lingers.
    out.clear();
    for (String n : rec.getNames()) {
      int count = rec.getCount(n);
      for (int i = 0; i < count; i++) {
        out.put(n + "#", rec.getAt(n, i));
      }
      // A name with no indexed values still appears under its plain name.
      if (count == 0) {
        out.put(n, rec.get(n));
      }
    }
    // The continuation runs once for every record delivered.
    runner.resume(context, out);
  }
}

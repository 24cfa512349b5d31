package LansaVia;

import java.util.Enumeration;

/**
 * rsb:call: runs the operation op (a registered name; "name?a=1&amp;b=2" adds inputs) with every
 * attribute in reach as its input, then runs its body once per record the operation gives, with
 * the record as the current item (also named item, when given). Each record's values are also
 * merged into the item around the call. rsb:first, rsb:last, rsb:break and rsb:continue apply.
 * In operation form (rsb:push op="...") each record is pushed as a row.
 */
class CallScript extends BlockScript implements ResultContinuation {
  static final KeywordType KEYWORD = new KeywordType("call");
  private final Expression op;
  private final String item;
  private boolean operationForm;
  private Scope pending;
  private int count;
  private boolean stopped;

  CallScript(ParseContext pc) throws LocatedException {
    // A null operation makes the constructor read it from the first op... attribute.
    this(pc, null, "op*", "item");
  }

  /** operation: the operation to run, or null to read it from the first attribute named op... */
  CallScript(ParseContext pc, String operation, String... allowed) throws LocatedException {
    super(pc, allowed);
    // The loop stops at the first attribute whose lower-cased name starts with "op", and does not
    // run when operation is given.
    for (Enumeration e = pc.attributes.elements(); operation == null && e.hasMoreElements();) {
      ScriptAttribute a = (ScriptAttribute) e.nextElement();
      operation = a.getName().toLowerCase().startsWith("op") ? a.getValue() : null;
    }
    if (operation == null) {
      throw error("The attribute 'op' must be specified for a " + pc.getName() + ".");
    }
    op = new Expression(operation, pc);
    // With allowed null, any attribute is taken and item is not read.
    item = allowed == null ? null : attr("item");
  }

  void setOperationForm(boolean operationForm) {
    this.operationForm = operationForm;
  }

  /** Inputs the element adds to the operation's input; none for rsb:call. */
  Scope inputs(ExecutionContext context) throws DriverException {
    return null;
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    ResultContinuation saved = context.getContinuation();
    Scope in = inputs(context);
    OperationRunner runner = new OperationRunner(op.evaluate(context));
    // Reset on each run, so the element can run again without the state of its last run.
    pending = null;
    count = 0;
    stopped = false;
    if (in != null) {
      // The inputs frame lies under the result frame; finally pops them in reverse order.
      context.pushFrame(in, false, false, true, true);
    }
    context.pushFrame(new Scope(), true, false, true, true);
    context.setContinuation(this);
    try {
      runner.run(context, true);
      // The last record is held in pending until the operation ends, so it runs here with last
      // set; it is skipped when the body stopped the loop.
      if (pending != null && !stopped) {
        record(context, pending, true);
      }
    } finally {
      // Restores the outer continuation and frames even when the operation or body throws.
      context.setContinuation(saved);
      context.popFrame();
      if (in != null) {
        context.popFrame();
      }
      pending = null;
    }
  }

  /** Keeps each record until the next one comes, so the body knows the last one. */
  @Override
  public void resume(ExecutionContext context, Scope result) throws DriverException {
    // After a stop, the records still coming are ignored.
    if (stopped) {
      return;
    }
    Scope previous = pending;
    // A copy is held because the record runs only when the next one arrives.
    pending = result.copy();
    if (previous != null) {
      record(context, previous, false);
    }
  }

  private void record(ExecutionContext context, Scope record, boolean last) throws DriverException {
    // count 1 marks the first record for rsb:first.
    count++;
    if (item != null) {
      context.putItem(item, record);
    }
    if (operationForm) {
      // In operation form every record is pushed and stopped is never set.
      context.push(record);
    } else if (!context.iterate(pc, record, true, count == 1, last)) {
      // iterate gave false, for example after rsb:break, so later records are dropped.
      stopped = true;
    }
  }
}

package LansaVia;

/** rsb:push: adds the named item, or the current one (the record in an rsb:call body), as a row. */
class PushScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("push");

  PushScript(ParseContext pc) throws LocatedException {
    super(pc, "item");
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    context.push(item(context, attr("item")));
  }

  /** The named item (an error when there is none) or the current one. */
  Scope item(ExecutionContext context, String name) throws DriverException {
    // With no item attribute this is the current result. Otherwise the name is evaluated as an
    // expression and then looked up among the inputs.
    Scope s = name == null ? context.getResult() : context.findInput(new Expression(name, pc).evaluate(context));
    if (s == null) {
      throw error("The item " + name + " could not be found.");
    }
    return s;
  }
}

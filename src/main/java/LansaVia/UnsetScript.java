package LansaVia;

/** rsb:unset: removes attr (or item.attr) from item or the current item. */
class UnsetScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("unset");
  private final Expression attr;

  UnsetScript(ParseContext pc) throws LocatedException {
    super(pc, "attr", "item");
    attr = new Expression(required("attr"), pc);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // attr is evaluated on each run, so the name removed can itself come from other attributes.
    context.unset(attr.evaluate(context), attr("item"));
  }
}

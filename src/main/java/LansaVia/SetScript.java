package LansaVia;

/**
 * rsb:set: sets attr (item.attr names another item; attr#n sets the n-th value, attr# adds one) to
 * the value expression, or to the body text when value is not given, in item or the current item.
 */
class SetScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("set");
  private final Expression attr;
  private final Expression value;
  private final String item;

  SetScript(ParseContext pc) throws LocatedException {
    super(pc, "attr", "value", "item");
    attr = new Expression(required("attr"), pc);
    item = attr("item");
    String v = attr("value");
    value = new Expression(v != null ? v : ScriptReader.decode(pc.body.toString()), pc);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    context.set(attr.evaluate(context), value.evaluate(context), item);
  }
}

package LansaVia;

/** rsb:throw: raises the error code (default: the keyword) with the text desc. */
class ThrowScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("throw");
  private final Expression code;
  private final Expression desc;

  ThrowScript(ParseContext pc) throws LocatedException {
    super(pc, "code", "desc");
    code = expr("code");
    desc = expr("desc");
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // Without code, the error code is pc.getName(). Without desc, the text is empty. pc gives the
    // error its location.
    throw new LocatedException(code == null ? pc.getName() : code.evaluate(context), desc == null ? "" : desc.evaluate(context), pc);
  }
}

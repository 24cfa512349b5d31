package LansaVia;

/** rsb:break: leaves the innermost loop (rsb:enum, rsb:while, rsb:call). */
class BreakScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("break");

  BreakScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }

  @Override
  public void execute(ExecutionContext context) {
    context.signal = ExecutionContext.BREAK;
  }
}

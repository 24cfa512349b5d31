package LansaVia;

/** rsb:continue: goes on with the next pass of the innermost loop. */
class ContinueScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("continue");

  ContinueScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }

  @Override
  public void execute(ExecutionContext context) {
    context.signal = ExecutionContext.CONTINUE;
  }
}

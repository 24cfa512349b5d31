package LansaVia;

/** rsb:first: runs its body only in the first pass of the loop around it (rsb:enum, rsb:call, rsb:while). */
class FirstScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("first");

  FirstScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    if (context.isFirst()) {
      context.runChildren(pc);
    }
  }
}

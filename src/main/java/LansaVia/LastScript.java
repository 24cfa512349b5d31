package LansaVia;

/** rsb:last: runs its body only in the last pass of the loop around it (rsb:enum, rsb:call). */
class LastScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("last");

  LastScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // Earlier passes skip the body entirely; there is no else branch.
    if (context.isLast()) {
      context.runChildren(pc);
    }
  }
}

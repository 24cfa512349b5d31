package LansaVia;

/** rsb:exit: ends the script; the rows pushed so far stay. */
class ExitScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("exit");

  ExitScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }

  @Override
  public void execute(ExecutionContext context) {
    context.signal = ExecutionContext.EXIT;
  }
}

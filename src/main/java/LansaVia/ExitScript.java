package LansaVia;

/** rsb:exit: ends the script; the rows pushed so far stay. */
class ExitScript extends BreakScript {
  static final KeywordType KEYWORD = new KeywordType("exit");

  ExitScript(ParseContext pc) throws LocatedException {
    super(pc, ExecutionContext.EXIT);
  }
}

package LansaVia;

/** rsb:continue: goes on with the next pass of the innermost loop. */
class ContinueScript extends BreakScript {
  static final KeywordType KEYWORD = new KeywordType("continue");

  ContinueScript(ParseContext pc) throws LocatedException {
    // Everything else comes from BreakScript; only the CONTINUE signal is passed.
    super(pc, ExecutionContext.CONTINUE);
  }
}

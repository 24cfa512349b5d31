package LansaVia;

/** rsb:break: leaves the innermost loop (rsb:enum, rsb:while, rsb:call); rsb:continue and rsb:exit give their own signal. */
class BreakScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("break");
  private final int signal;

  BreakScript(ParseContext pc) throws LocatedException {
    this(pc, ExecutionContext.BREAK);
  }

  BreakScript(ParseContext pc, int signal) throws LocatedException {
    // An empty list takes no attributes, so any attribute is a parse error.
    super(pc, new String[0]);
    this.signal = signal;
  }

  @Override
  public void execute(ExecutionContext context) {
    // Only records the signal; leaving the loop is up to the loop running this element.
    context.signal = signal;
  }
}

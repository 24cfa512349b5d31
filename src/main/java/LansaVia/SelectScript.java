/*
 * Evaluates the value once, then scans the children in order for a matching rsb:case, falling back
 * to an rsb:default.
 */
package LansaVia;

/** rsb:select: runs the first rsb:case child whose value equals its value, else its rsb:default child. */
class SelectScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("select");
  private final Expression value;

  SelectScript(ParseContext pc) throws LocatedException {
    super(pc, "value");
    value = new Expression(required("value"), pc);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    String v = value.evaluate(context);
    ParseContext dflt = null;
    for (Object o : pc.children) {
      ParseContext child = (ParseContext) o;
      // The comparison is case-sensitive; the first matching case runs and returns, so later cases
      // are not evaluated.
      if (child.statement instanceof CaseScript && ((CaseScript) child.statement).value.evaluate(context).equals(v)) {
        context.run(child);
        return;
      }
      // Only the first rsb:default is kept; it runs only when no case matched, wherever it stands
      // among the children.
      if (child.statement instanceof DefaultScript && dflt == null) {
        dflt = child;
      }
    }
    if (dflt != null) {
      context.run(dflt);
    }
  }
}

package LansaVia;

/**
 * rsb:while: runs its body as long as the test of rsb:if (attr, value, operator) holds; each pass
 * sees _index, and rsb:first, rsb:break and rsb:continue apply.
 */
class WhileScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("while");

  WhileScript(ParseContext pc) throws LocatedException {
    super(pc, null);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // The test runs before every pass, so a test false at the start runs no pass; _index counts
    // from 1.
    for (int i = 1; test(context); i++) {
      Scope pass = new Scope();
      pass.put("_index", String.valueOf(i));
      // A false return ends the loop, as rsb:break does; i == 1 marks the first pass for
      // rsb:first.
      if (!context.iterate(pc, pass, false, i == 1, false)) {
        break;
      }
    }
  }
}

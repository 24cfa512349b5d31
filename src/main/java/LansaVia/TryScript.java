package LansaVia;

import java.util.Vector;

/**
 * rsb:try: runs its body; an error goes to the first rsb:catch child whose code matches it (its
 * body sees _code and _desc), else on to the caller; the rsb:finally child runs last in any case.
 * The catch and finally children are taken out of the body when parsed.
 */
class TryScript extends BlockScript implements ParentAware {
  static final KeywordType KEYWORD = new KeywordType("try");
  private final Vector catches = new Vector();
  private ParseContext finallyBlock;

  TryScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }

  @Override
  public void onParsed(ParseContext child) {
    // Only CatchScript and FinallyScript children are removed. A later FinallyScript child
    // replaces an earlier one.
    if (child.statement instanceof CatchScript) {
      pc.removeChild(child);
      catches.add(child);
    } else if (child.statement instanceof FinallyScript) {
      pc.removeChild(child);
      finallyBlock = child;
    }
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    try {
      context.runChildren(pc);
    } catch (DriverException e) {
      ParseContext handler = null;
      // The loop stops at the first catch whose handles() matches, so the order of the catches
      // decides which one runs.
      for (int i = 0; i < catches.size() && handler == null; i++) {
        ParseContext c = (ParseContext) catches.get(i);
        handler = ((CatchScript) c.statement).handles(e.getErrorName()) ? c : null;
      }
      if (handler == null) {
        // The same exception is rethrown, so the caller sees its original code and location. The
        // finally block below still runs first.
        throw e;
      }
      Scope error = new Scope();
      // Null becomes an empty string, so the catch body always finds _code and _desc.
      error.put("_code", SettingsUtil.isEmpty(e.getErrorName()) ? "" : e.getErrorName());
      error.put("_desc", e.getMessage() == null ? "" : e.getMessage());
      context.pushFrame(error, false, false, true, true);
      try {
        context.run(handler);
      } finally {
        // The frame is popped even when the handler throws, which keeps the frame stack balanced.
        context.popFrame();
      }
    } finally {
      if (finallyBlock != null) {
        // The signal is cleared so the finally body runs normally. Afterwards the earlier signal
        // is restored, unless finally set its own signal, which then wins.
        int signal = context.signal;
        context.signal = 0;
        context.run(finallyBlock);
        context.signal = context.signal == 0 ? signal : context.signal;
      }
    }
  }
}

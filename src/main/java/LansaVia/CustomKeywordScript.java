package LansaVia;

import java.util.Enumeration;

/**
 * A keyword registered in KeywordRegistry: runs its operation like rsb:call, with the element's
 * attributes (expressions) added to the operation's input, and its body once per record.
 */
class CustomKeywordScript extends CallScript {
  CustomKeywordScript(ParseContext pc) throws LocatedException {
    // The registry maps the keyword to its operation name; an unregistered keyword passes null.
    super(pc, (String) KeywordRegistry.getKeywords().get(pc.getKeyword()), (String[]) null);
  }

  @Override
  Scope inputs(ExecutionContext context) throws DriverException {
    // A fresh scope per call, so inputs of one run do not carry into the next.
    Scope in = new Scope();
    for (Enumeration e = pc.attributes.elements(); e.hasMoreElements();) {
      ScriptAttribute a = (ScriptAttribute) e.nextElement();
      // Each attribute value is evaluated as an expression in the running context, not passed as
      // literal text.
      in.put(a.getName(), new Expression(a.getValue(), pc).evaluate(context));
    }
    return in;
  }
}

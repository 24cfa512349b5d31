package LansaVia;

import java.util.Vector;

/**
 * The declared inputs of an operation, read from the text handler.getParameters() gives: input
 * elements in the form of EndpointPaths.connectionInputs ({@code <input name='x' desc='..'
 * default='1' values='A,B' source='y'/>}, def for default; quotes optional); other
 * text declares nothing. It fills the operation's scope from them and, in info mode, describes
 * them as rows.
 */
class OperationInvoker {
  /** When set, the operation sees only its declared inputs, not every attribute of the caller. */
  boolean isolated;
  private final String path;
  private final String name;
  private final Vector inputs = new Vector();

  OperationInvoker(String path, String name) {
    this.path = path;
    this.name = name;
  }

  void setParameters(String[] texts) throws DriverException {
    for (String text : texts) {
      for (Object o : ScriptReader.readTree(text, name).getChildren()) {
        ParseContext input = (ParseContext) o;
        // Only input elements that have a name count, whatever their prefix or case. Other
        // elements are skipped.
        if (input.getKeyword().equalsIgnoreCase("input") && input.attr("name") != null) {
          inputs.add(input.attributeScope());
        }
      }
    }
  }

  /** Info mode: one row per declared input (name, desc, default, values, ...). */
  void describe(ExecutionContext context) {
    for (Object o : inputs) {
      // One row per input, in the order of declaration.
      context.push((Scope) o);
    }
  }

  /** The declared inputs: the caller's value (by name, else by source), else the default. */
  Scope createScope(Scope outer, ExecutionContext context) {
    Scope s = new Scope();
    for (Object o : inputs) {
      Scope input = (Scope) o;
      String n = input.get("name");
      Vector v = outer.getValues(n, true);
      // source is tried only when the caller has no value under the input's own name.
      if (v == null && input.get("source") != null) {
        v = outer.getValues(input.get("source"), true);
      }
      // default takes precedence over def when both are written.
      String dflt = input.get("default") != null ? input.get("default") : input.get("def");
      // With name='id' source='key' default='1', a caller key=5 gives id=5, and a caller with
      // neither gives id=1. Without a value or a default, the input is left out.
      if (v != null) {
        s.setValues(n, v);
      } else if (dflt != null) {
        s.put(n, dflt);
      }
    }
    return s;
  }

  String getPath() {
    return path;
  }
}

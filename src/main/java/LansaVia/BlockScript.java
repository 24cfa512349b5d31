package LansaVia;

import java.util.Enumeration;

/**
 * rsb:script: runs its child statements in order. The base of the keyword statements: it keeps
 * the element and checks its attributes against the names the keyword takes.
 */
class BlockScript implements ParsedStatement {
  static final KeywordType KEYWORD = new KeywordType("script");
  final ParseContext pc;

  BlockScript(ParseContext pc) throws LocatedException {
    // The cast passes a null array, which takes any attribute, not an array holding one null.
    this(pc, (String[]) null);
  }

  /** allowed: the attribute names the keyword takes ("op*": any name starting with op); null takes any. */
  BlockScript(ParseContext pc, String... allowed) throws LocatedException {
    this.pc = pc;
    // With allowed null the enumeration is null and the loop never runs, so any attribute is
    // taken.
    for (Enumeration e = allowed == null ? null : pc.attributes.elements(); e != null && e.hasMoreElements();) {
      ScriptAttribute a = (ScriptAttribute) e.nextElement();
      String name = a.getName().toLowerCase();
      // Namespace declarations always pass, whatever the keyword allows.
      boolean ok = a.getPrefix().equals("xmlns") || name.equals("xmlns");
      for (String n : allowed) {
        // Names are compared lower-cased, so allowed entries must be lower case; "op*" takes op,
        // operation and op1.
        ok |= n.endsWith("*") ? name.startsWith(n.substring(0, n.length() - 1)) : name.equals(n);
      }
      if (!ok) {
        throw error("Unknown attribute \"" + a.getName() + "\".");
      }
    }
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    context.runChildren(pc);
  }

  String attr(String name) {
    return pc.attr(name);
  }

  /** The attribute as an expression, or null when it is not given. */
  Expression expr(String name) throws LocatedException {
    String v = pc.attr(name);
    return v == null ? null : new Expression(v, pc);
  }

  /** The attribute's value; an error when it is not given. */
  String required(String name) throws LocatedException {
    String v = pc.attr(name);
    // Only a missing attribute is an error; an empty value passes.
    if (v == null) {
      throw error("The attribute '" + name + "' must be specified for a " + pc.getName() + ".");
    }
    return v;
  }

  LocatedException error(String message) {
    return new LocatedException(pc.getName(), message, pc);
  }
}

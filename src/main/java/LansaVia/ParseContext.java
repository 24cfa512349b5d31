package LansaVia;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One element of a script (schema) file as ScriptReader builds it: its name as written, its
 * attributes, its raw body text, its children and its position. StatementParser turns a keyword
 * element into its statement, kept in {@code statement}. The SQL parser uses the type as its parse
 * context too.
 */
public class ParseContext {
  /** The file and first line of the text the element comes from. */
  ScriptSource source;
  /** Line of the start tag, counted from 1. */
  int line;
  /** The element as a script position (for error locations). */
  final ParseContext position = this;
  /** The qualified name as written, e.g. "rsb:set"; "" for the root of a script. */
  String tagName = "";
  /** The attributes, as ScriptAttribute, in document order. */
  Vector attributes = new Vector();
  /** The raw text between the start and the end tag. */
  StringBuilder body = new StringBuilder();
  /**
   * The statement StatementParser built for this element, if any.
   */
  ParsedStatement statement;
  ParseContext parent;
  final Vector children = new Vector();

  public String getName() {
    return tagName;
  }

  /** The name without its prefix: "set" for "rsb:set". */
  public String getKeyword() {
    // Without a colon indexOf gives -1, so the whole name is returned.
    return tagName.substring(tagName.indexOf(':') + 1);
  }

  public ParseContext getParent() {
    return parent;
  }

  public Vector getChildren() {
    return children;
  }

  public void removeChild(ParseContext child) {
    children.remove(child);
  }

  /** The value of the attribute with this local name (any case), or null. */
  String attr(String name) {
    for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
      ScriptAttribute a = (ScriptAttribute) e.nextElement();
      // Only the local name is compared, ignoring the prefix. With duplicates, the first in
      // document order wins.
      if (a.getName().equalsIgnoreCase(name)) {
        return a.getValue();
      }
    }
    return null;
  }

  /** The attributes as a Scope under their qualified names ("xs:type"). */
  Scope attributeScope() {
    Scope s = new Scope();
    for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
      ScriptAttribute a = (ScriptAttribute) e.nextElement();
      // Unprefixed attributes keep their bare name. Prefixed ones become "prefix:name".
      s.put(a.getPrefix().length() == 0 ? a.getName() : a.getPrefix() + ":" + a.getName(), a.getValue());
    }
    return s;
  }
}

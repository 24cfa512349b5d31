package LansaVia;

import java.util.Vector;

/**
 * Reads script text into a tree of ParseContext elements, then parses every keyword element
 * (rsb:, api:, arc:) into its statement, parents before children. The text is XML-like but need
 * not be well-formed XML: it may hold several top-level elements, undeclared prefixes,
 * single-quoted or unquoted attribute values ({@code name=sslcert}) and unclosed plain elements,
 * and each element keeps its raw body text; the JDK's XML parsers accept none of these, so the
 * reader is written here.
 */
public class ScriptReader {
  private final String text;
  private final ScriptSource source;
  private int pos;
  private int linePos;
  private int line = 1;

  private ScriptReader(String text, String file) {
    // Null text reads as empty text and gives a root with no children.
    this.text = text == null ? "" : text;
    this.source = new ScriptSource(file, 0);
  }

  /** The tree of the text with each keyword element parsed into its statement. */
  public static ParseContext read(String text, String file) throws LocatedException {
    ParseContext root = readTree(text, file);
    parseTree(root);
    return root;
  }

  /** The tree only, without statements (e.g. for lists of input declarations). */
  public static ParseContext readTree(String text, String file) throws LocatedException {
    return new ScriptReader(text, file).build();
  }

  // The statement of the parent exists before its children are parsed, and every body is complete.
  private static void parseTree(ParseContext pc) throws LocatedException {
    // The loop runs over a copy of the children, so it is unaffected if parsing a child changes
    // the list.
    Object[] kids = pc.children.toArray();
    for (Object kid : kids) {
      ParseContext child = (ParseContext) kid;
      if (Keywords.isKeyword(child.getName())) {
        // The parent is parsed before its children are visited.
        StatementParser.parse(child);
      }
      parseTree(child);
    }
  }

  private ParseContext build() throws LocatedException {
    ParseContext root = new ParseContext();
    root.source = source;
    ParseContext cur = root;
    Vector starts = new Vector();
    int n = text.length();
    while (pos < n) {
      int lt = text.indexOf('<', pos);
      // A '<' that is the last character starts nothing; the rest of the text is left as body
      // text.
      if (lt < 0 || lt + 1 >= n) {
        break;
      }
      pos = lt;
      if (text.startsWith("<!--", lt)) {
        pos = skipTo("-->", cur);
      } else if (text.startsWith("<![CDATA[", lt)) {
        // The content of a CDATA section is not scanned for tags, though it stays in the parent's
        // raw body.
        pos = skipTo("]]>", cur);
      } else if (text.startsWith("<?", lt)) {
        pos = skipTo("?>", cur);
      } else if (text.startsWith("<!", lt)) {
        pos = skipTo(">", cur);
      } else if (text.charAt(lt + 1) == '/') {
        pos = lt + 2;
        String name = readName();
        pos = skipTo(">", cur);
        cur = close(cur, starts, name, lt);
      } else if (Character.isLetter(text.charAt(lt + 1)) || text.charAt(lt + 1) == '_') {
        pos = lt + 1;
        ParseContext pc = new ParseContext();
        pc.source = source;
        pc.line = lineAt(lt);
        pc.tagName = readName();
        pc.parent = cur;
        cur.children.add(pc);
        // A self-closing element never becomes current and has no body start.
        if (readAttributes(pc)) {
          // starts holds one body start for each open element, in nesting order, and close pops
          // them in step.
          starts.add(Integer.valueOf(pos));
          cur = pc;
        }
      } else {
        // Any other '<' is treated as text.
        pos = lt + 1;
      }
    }
    // Plain elements still open at the end take the rest of the text as their body. A keyword
    // element left open is an error.
    for (; cur != root; cur = cur.parent) {
      if (Keywords.isKeyword(cur.getName())) {
        throw new LocatedException("rsb:parse", "The element '" + cur.getName() + "' is not closed.", cur);
      }
      int start = ((Integer) starts.remove(starts.size() - 1)).intValue();
      cur.body.append(text, start, n);
    }
    return root;
  }

  /** Closes the element of that name; plain elements left open inside it are closed with it. */
  private ParseContext close(ParseContext cur, Vector starts, String name, int end) throws LocatedException {
    ParseContext open = cur;
    // Tag names are compared with exact case.
    while (open != null && open.parent != null && !open.getName().equals(name)) {
      open = open.parent;
    }
    // Reaching the root means no open element has this name.
    if (open == null || open.parent == null) {
      throw new LocatedException("rsb:parse", "The closing tag '</" + name + ">' has no start tag.", lineOnly(end, cur));
    }
    for (ParseContext pc = cur;; pc = pc.parent) {
      // Plain elements left open inside are closed here, so "<a><b>x</a>" gives b the body "x". A
      // keyword element left open is an error.
      if (pc != open && Keywords.isKeyword(pc.getName())) {
        throw new LocatedException("rsb:parse", "The element '" + pc.getName() + "' is not closed.", pc);
      }
      int start = ((Integer) starts.remove(starts.size() - 1)).intValue();
      // The body is the raw text between the end of the start tag and the start of the closing
      // tag; entities are not decoded.
      pc.body.append(text, start, end);
      if (pc == open) {
        return open.parent;
      }
    }
  }

  /** Reads the attributes up to '>' or '/>'; true when the element has a body. */
  private boolean readAttributes(ParseContext pc) throws LocatedException {
    int n = text.length();
    while (true) {
      while (pos < n && Character.isWhitespace(text.charAt(pos))) {
        pos++;
      }
      if (pos >= n) {
        throw new LocatedException("rsb:parse", "The start tag of '" + pc.getName() + "' is not ended.", pc);
      }
      char c = text.charAt(pos);
      if (c == '>') {
        pos++;
        return true;
      }
      if (c == '/' && pos + 1 < n && text.charAt(pos + 1) == '>') {
        pos += 2;
        return false;
      }
      String name = readName();
      // A character that cannot start a name, such as '=' or a quote, stops the tag with an error.
      if (name.length() == 0) {
        throw new LocatedException("rsb:parse", "Unexpected character '" + c + "' in the start tag of '" + pc.getName() + "'.", pc);
      }
      String value = "";
      int p = pos;
      while (p < n && Character.isWhitespace(text.charAt(p))) {
        p++;
      }
      // An attribute without '=' gets the empty value, as in <x flag>.
      if (p < n && text.charAt(p) == '=') {
        pos = p + 1;
        while (pos < n && Character.isWhitespace(text.charAt(pos))) {
          pos++;
        }
        value = readValue(pc);
      }
      pc.attributes.add(new ScriptAttribute(name, value));
    }
  }

  // A quoted value ends at its quote; an unquoted one at white space, '>' or '/>'.
  private String readValue(ParseContext pc) throws LocatedException {
    int n = text.length();
    // At the end of the text the value reads as unquoted and empty.
    char q = pos < n ? text.charAt(pos) : ' ';
    int start;
    int end;
    if (q == '"' || q == '\'') {
      start = pos + 1;
      // A quoted value ends only at the same quote, so it may hold '>', the other quote or line
      // breaks.
      end = text.indexOf(q, start);
      if (end < 0) {
        throw new LocatedException("rsb:parse", "An attribute value of '" + pc.getName() + "' is not closed.", pc);
      }
      pos = end + 1;
    } else {
      start = pos;
      while (pos < n && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != '>'
          && !(text.charAt(pos) == '/' && pos + 1 < n && text.charAt(pos + 1) == '>')) {
        pos++;
      }
      end = pos;
    }
    return decode(text.substring(start, end));
  }

  private String readName() {
    int start = pos;
    while (pos < text.length() && isNameChar(text.charAt(pos))) {
      pos++;
    }
    return text.substring(start, pos);
  }

  private static boolean isNameChar(char c) {
    // ':' is a name character, so a prefix stays part of the name read here.
    return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
  }

  private int skipTo(String end, ParseContext cur) throws LocatedException {
    int i = text.indexOf(end, pos);
    if (i < 0) {
      throw new LocatedException("rsb:parse", "The text ends before '" + end + "'.", lineOnly(pos, cur));
    }
    // Returns the position just past the end marker.
    return i + end.length();
  }

  private ParseContext lineOnly(int at, ParseContext cur) {
    ParseContext pc = new ParseContext();
    pc.source = source;
    pc.line = lineAt(at);
    pc.tagName = cur.getName();
    return pc;
  }

  // Positions only move forward, so lines are counted once.
  private int lineAt(int at) {
    // Positions must never go back: a position before an earlier one gets the later, higher line.
    for (; linePos < at; linePos++) {
      if (text.charAt(linePos) == '\n') {
        line++;
      }
    }
    return line;
  }

  /** Replaces the XML entities (&amp; &lt; &gt; &quot; &apos; &#n; &#xh;) in the text. */
  public static String decode(String s) {
    if (s.indexOf('&') < 0) {
      return s;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      int semi = c == '&' ? s.indexOf(';', i) : -1;
      // An entity needs at least one character and a ';' within 10 characters of the '&'. A lone
      // '&' followed by text stays as it is; "&#x1F600;" still fits.
      if (semi > i + 1 && semi - i <= 10) {
        String ent = s.substring(i + 1, semi);
        String rep = ent.equals("amp") ? "&" : ent.equals("lt") ? "<" : ent.equals("gt") ? ">"
            : ent.equals("quot") ? "\"" : ent.equals("apos") ? "'" : null;
        try {
          if (rep == null && ent.startsWith("#x")) {
            rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
          } else if (rep == null && ent.startsWith("#")) {
            rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
          }
        } catch (RuntimeException e) {
          rep = null;
        }
        if (rep != null) {
          sb.append(rep);
          // Continues after the ';'.
          i = semi;
          continue;
        }
      }
      // Unknown entities such as "&nbsp;" are kept as written.
      sb.append(c);
    }
    return sb.toString();
  }
}

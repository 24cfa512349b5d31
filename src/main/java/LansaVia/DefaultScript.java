package LansaVia;

/** rsb:default: the body rsb:select runs when no rsb:case matches. */
class DefaultScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("default");

  DefaultScript(ParseContext pc) throws LocatedException {
    // Passes an empty name list to BlockScript.
    super(pc, new String[0]);
  }
}

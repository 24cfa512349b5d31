package LansaVia;

/** rsb:null: runs its body when attr is not set or empty, else its rsb:else child. */
class NullScript extends IfScript {
  /**
   * The keyword this statement is found under: rsb:null.
   */
  static final KeywordType KEYWORD = new KeywordType("null");

  NullScript(ParseContext pc) throws LocatedException {
    // All behaviour comes from IfScript, given the keyword "null".
    super(pc, "null");
  }
}

package LansaVia;

/** rsb:notnull: runs its body when attr has a value, else its rsb:else child. */
class NotNullScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("notnull");

  NotNullScript(ParseContext pc) throws LocatedException {
    // Takes only attr, and an empty value counts as null.
    super(pc, "notnull");
  }
}

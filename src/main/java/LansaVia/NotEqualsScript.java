package LansaVia;

/** rsb:notequals: runs its body when attr differs from value, else its rsb:else child. */
class NotEqualsScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("notequals");

  NotEqualsScript(ParseContext pc) throws LocatedException {
    // The operator is fixed, so attr and value are required and no operator attribute is read.
    super(pc, "notequals");
  }
}

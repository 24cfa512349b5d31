package LansaVia;

/** rsb:equals: runs its body when attr equals value, else its rsb:else child. */
class EqualsScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("equals");

  EqualsScript(ParseContext pc) throws LocatedException {
    // Fixes the operator, so the element gives only attr and value.
    super(pc, "equals");
  }
}

package LansaVia;

/** rsb:elseif: the branch of rsb:if tested when the conditions before it fail; it takes attr, value and operator. */
class ElseIfScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("elseif");

  ElseIfScript(ParseContext pc) throws LocatedException {
    // Passes no fixed operator, unlike rsb:equals, which fixes it to "equals".
    super(pc, null);
  }
}

package LansaVia;

/** rsb:else: the body its conditional parent (rsb:if, rsb:equals, rsb:match, ...) runs when its test fails. */
class ElseScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("else");

  ElseScript(ParseContext pc) throws LocatedException {
    // An empty name list, because rsb:else takes no attributes of its own.
    super(pc, new String[0]);
  }
}

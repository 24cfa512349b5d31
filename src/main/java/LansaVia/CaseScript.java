package LansaVia;

/** rsb:case: the body rsb:select runs when this value equals the select value. */
class CaseScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("case");
  final Expression value;

  CaseScript(ParseContext pc) throws LocatedException {
    super(pc, "value");
    // value is required; a case without it is a parse error.
    value = new Expression(required("value"), pc);
  }
}

package LansaVia;

/** rsb:finally: the body rsb:try runs after its body and any rsb:catch, whether or not an error occurred. */
class FinallyScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("finally");

  FinallyScript(ParseContext pc) throws LocatedException {
    super(pc, new String[0]);
  }
}

package LansaVia;

/** rsb:check: runs its body when attr is true (a value other than false), else its rsb:else child. */
class CheckScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("check");

  CheckScript(ParseContext pc) throws LocatedException {
    super(pc, "check");
  }
}

package LansaVia;

/** rsb:exists: runs its body when attr is set (even empty), else its rsb:else child. */
class ExistsScript extends IfScript {
  static final KeywordType KEYWORD = new KeywordType("exists");

  ExistsScript(ParseContext pc) throws LocatedException {
    super(pc, "exists");
  }
}

package LansaVia;

/** rsb:catch: the body rsb:try runs for an error whose code matches code (a glob; none or "*" takes all). */
class CatchScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("catch");

  CatchScript(ParseContext pc) throws LocatedException {
    super(pc, "code");
  }

  boolean handles(String code) {
    String pattern = attr("code");
    // A missing pattern or "*" takes any code, null included; otherwise code and pattern are both
    // lower-cased, so the match ignores case.
    return pattern == null || pattern.equals("*") || GlobUtil.matches(SettingsUtil.toLower(code), pattern.toLowerCase());
  }
}

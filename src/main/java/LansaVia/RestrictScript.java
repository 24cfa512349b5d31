package LansaVia;

/**
 * rsb:restrict: lets the script go on only for the users (user) and roles (role) listed, comma
 * separated, compared with the _user and _role attributes the caller sets. A JDBC run has no
 * script user unless the caller sets _user; without one nothing is restricted.
 */
class RestrictScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("restrict");

  RestrictScript(ParseContext pc) throws LocatedException {
    super(pc, "user", "role");
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    if (!allowed(attr("user"), context.value("_user")) || !allowed(attr("role"), context.value("_role"))) {
      throw error("Access to this script is restricted.");
    }
  }

  private static boolean allowed(String list, String who) {
    // A missing list or an unset caller attribute allows access; user and role are each checked
    // only when both sides are present.
    if (list == null || who == null) {
      return true;
    }
    for (String s : SettingsUtil.split(list, ",")) {
      // Entries are trimmed and compared ignoring case: "Admin, ops" allows "OPS".
      if (s.trim().equalsIgnoreCase(who)) {
        return true;
      }
    }
    return false;
  }
}

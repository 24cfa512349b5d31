package LansaVia;

/**
 * Tells a real table name from the placeholder names that QueryNode gives nested parts.
 */
public class NameCheck {
    public static boolean accepts(String name) {
        // Null and empty names are rejected with the placeholders, and placeholders match in exact
        // case only.
        return !SettingsUtil.isEmpty(name) && !name.equals("____") && !name.equals("NESTED_JOIN")
                && !name.equals("NESTED_QUERY");
    }
}

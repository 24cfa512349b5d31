package LansaVia;

/**
 * Localizes the parser's messages through the driver's message table.
 */
public class Localizer {
    public static String localize(String text) {
        return ErrorMessages.instance.localize(Languages.CURRENT, text);
    }

    /** Localizes the text, then puts the arguments in its {0}, {1}, ... places. */
    public static String format(String text, Object... args) {
        // Localizing comes first, so the table is searched with the text that still has its {0}
        // places, not the filled-in text.
        return SettingsUtil.format(localize(text), args);
    }
}

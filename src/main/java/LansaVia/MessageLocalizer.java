package LansaVia;

/** Looks up the text of a message key for a language section. */
public interface MessageLocalizer {
  String localize(String section, String text);
}

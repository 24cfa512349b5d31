package LansaVia;

/** Gives the text shown for a message, looked up by its default text. */
public interface MessageSource {
  String getMessage(String id, String defaultText);
}

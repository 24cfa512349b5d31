package LansaVia;

/** The kind of a log message. */
public enum LogCategory {
  DEFAULT
}

package LansaVia;

/** Where an error comes from. */
public enum ErrorCategory {
  /**
   * This is the only category, and Builder.category drops it, so it has no effect.
   */
  DATA_SOURCE
}

package LansaVia;

/** Errors about a statement's columns, named by their kind (e.g. ColumnDoesNotExistException). */
public class ColumnErrors {
  public static DriverException create(String kind, String message, Object[] args) {
    // Only the message text of the error newError makes is kept.
    return new DriverException(kind, ErrorMessages.newError(message, args).getMessage());
  }
}

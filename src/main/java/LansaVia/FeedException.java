package LansaVia;

/** A feed whose text cannot be read. */
public class FeedException extends RuntimeException {
  public FeedException(String message) {
    super(message);
  }
}

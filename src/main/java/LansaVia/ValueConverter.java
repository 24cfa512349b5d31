package LansaVia;

/** Converts a value read from a result into the form a caller asks for. */
public interface ValueConverter {
  /**
   * May throw any exception, so callers must handle checked failures of the conversion.
   */
  Object convert(Object from, ConversionContext context) throws Exception;
}

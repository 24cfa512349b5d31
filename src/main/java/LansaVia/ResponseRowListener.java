package LansaVia;

/** Receives the reply records of a request, one call per record. */
public interface ResponseRowListener {
  /**
   * An exception thrown here propagates out of the context's deliver and finish.
   */
  void readResponse(ResponseRecord record) throws DriverException;
}

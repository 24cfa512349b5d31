package LansaVia;

/** Takes named result values. */
public interface ResultWriter {
  /**
   * Takes one value under its name. Failures are reported as DriverException.
   */
  void put(String name, String value) throws DriverException;
}

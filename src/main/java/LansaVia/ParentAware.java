package LansaVia;

/** A statement that is told of each child statement once that child is parsed. */
public interface ParentAware {
  /**
   * Called once for each child, after that child is parsed.
   */
  void onParsed(ParseContext child) throws LocatedException;
}

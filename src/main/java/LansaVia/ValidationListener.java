package LansaVia;

/**
 * Takes the errors found when a document is validated: a code and text, the segment and path,
 * three acknowledgement codes, and the component index, repetition and position.
 */
public interface ValidationListener {
  /**
   * Called once for each error; component, repetition and position place it within the element.
   */
  void report(int code, String text, String segment, String path, String ackCode, String segmentCode, String elementCode, int component, int repetition, int position);
}

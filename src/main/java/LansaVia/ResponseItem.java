package LansaVia;

/** The outcome of one written row (id, success, errors_statuscode, errors_message). */
public interface ResponseItem {
  /**
   * Field names are those listed above; each value comes as text.
   */
  String get(String name);
}

package LansaVia;

/** Where an element stands in a document: its segment, path, position in the segment and repetition. */
public class FieldLocation {
  private final String name;
  private final String path;
  private final int position;
  private final int repetition;

  public FieldLocation(String name, String path, int position, int repetition) {
    this.name = name;
    this.path = path;
    this.position = position;
    this.repetition = repetition;
  }

  public String getName() {
    return this.name;
  }

  public String getPath() {
    return this.path;
  }

  /** The element's repetition; the same for each of its components. */
  public int getRepetition(int component) {
    return this.repetition;
  }

  /** The element's position in its segment; the same for each of its components. */
  public int getPosition(int component) {
    return this.position;
  }

  /** Reports code 13 when a required value is empty. */
  public static void validate(FieldLocation location, ValidationListener listener, PrimitiveDefinition definition, String value, int index, int sub) {
    if (listener != null && definition != null && !definition.isOptional() && SettingsUtil.isEmpty(value)) {
      listener.report(13, "Data element " + definition.getName() + " is required, but it's missing.", location.getName(), location.getPath(), "000", "8", "1", index, location.getRepetition(index), location.getPosition(index));
    }
  }
}

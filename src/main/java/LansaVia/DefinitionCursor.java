package LansaVia;

/**
 * Walks a property table of 19 strings a record: 0 name, 3 default, 4 choices, 5 description,
 * 6 required, 8 standard (listed) property.
 */
public class DefinitionCursor {
  private static final int STRIDE = 19;
  private final String[] table;
  private int row = -1;

  public DefinitionCursor(String[] table) {
    this.table = table;
  }

  /** Moves to the next record and tells whether there is one. */
  public boolean hasNext() {
    row++;
    // Advances even when it answers false, so call get only after a true answer.
    return (row + 1) * STRIDE <= table.length;
  }

  public String get(int field) {
    // field must be below 19, or it reads into the next record.
    return table[row * STRIDE + field];
  }

  /** A standard property of the definition, whose default is always applied. */
  public boolean isRequired() {
    // Field 8 is compared to "true" ignoring case; any other text is false.
    return "true".equalsIgnoreCase(get(8));
  }
}

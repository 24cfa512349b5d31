package LansaVia;

/** Records read from a source, with the columns that shape them. */
public class RecordList {
  protected RecordSource input;
  protected ColumnList<Column> schema;

  /**
   * Keeps both as given; no records are read here.
   */
  public RecordList(RecordSource input, ColumnList<Column> schema) {
    this.input = input;
    this.schema = schema;
  }
}

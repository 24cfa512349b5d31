package LansaVia;

/** A record a write operation gives back; its values are the outcome of the row. */
public class ResultResponseRecord extends ResponseRecord implements ResponseItem {
  /** The record itself when it is one, else a copy of its values and row. */
  public static ResultResponseRecord of(ResponseRecord r) {
    // A record that is already a result record is returned as it is, not copied.
    if (r instanceof ResultResponseRecord) return (ResultResponseRecord) r;
    // A plain record is copied into a new result record: its row, its column map and its values.
    ResultResponseRecord res = new ResultResponseRecord();
    res.addRecord(r);
    res.setColumnIndexes(r.getColumnMap());
    res.setValues(r.getValues());
    return res;
  }

  public ResponseItem getItem() {
    return this;
  }
}

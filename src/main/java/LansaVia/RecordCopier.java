package LansaVia;

/** Copies request records. */
public class RecordCopier {
  /** A new record with the values of the given one. */
  public static ResponseRecord copy(ResponseRecord rec) {
    ResponseRecord res = new ResponseRecord();
    // Starts empty, so the result holds only what addRecord brings from rec.
    res.addRecord(rec);
    return res;
  }
}

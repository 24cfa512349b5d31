package LansaVia;

/** Where a RecordList reads its records; it declares nothing of its own. */
public interface RecordSource {
}

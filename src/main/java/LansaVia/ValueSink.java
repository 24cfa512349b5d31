package LansaVia;

/** Parent of the value writers; it declares nothing of its own. */
public interface ValueSink {
}

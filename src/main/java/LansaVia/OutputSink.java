package LansaVia;

/** Parent of the result sinks; it declares nothing of its own. */
public interface OutputSink {
}

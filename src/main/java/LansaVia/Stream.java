package LansaVia;

/** Marker of the listeners that take a stream of log events. */
public interface Stream {
}

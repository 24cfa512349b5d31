package LansaVia;

/** A handler that can be interrupted while it runs. */
public interface Interruptible {
}

package LansaVia;

/** Parent of the archive writers; it declares nothing of its own. */
public interface WriterBase {
}

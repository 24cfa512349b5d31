package LansaVia;

/** Parent of the context markers; it declares nothing of its own. */
public interface BaseContext {
}

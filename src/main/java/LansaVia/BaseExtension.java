package LansaVia;

/** Parent of the extension markers; it declares nothing of its own. */
public interface BaseExtension {
}

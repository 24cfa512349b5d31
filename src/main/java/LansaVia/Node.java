package LansaVia;

/** A node of a parsed source that other objects keep as their origin; it declares nothing of its own. */
public interface Node {
}

package LansaVia;

/** Parent of the provider markers; it declares nothing of its own. */
public interface ExtendedProperties {
}

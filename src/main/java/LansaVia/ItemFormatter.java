package LansaVia;

/** A formatter of whole items, registered as kind 3. */
public interface ItemFormatter {
}

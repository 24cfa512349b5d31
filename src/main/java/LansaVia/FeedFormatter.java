package LansaVia;

/** A formatter of feeds, registered as kind 4. */
public interface FeedFormatter {
}

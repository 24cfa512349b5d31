package LansaVia;

/** Something that reads a feed into a FeedContext. */
public interface FeedSource {
  void fetch(FeedContext context, boolean flag) throws DriverException;
}

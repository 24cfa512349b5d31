package LansaVia;

/** How a request pages: Ultimate with limit -1 reads every page whatever LIMIT says. */
public class PagingMode {
  public enum Level { Default, Ultimate }

  public final Level level;
  /**
   * -1 together with Ultimate means no limit: every page is read.
   */
  public final int limit;

  public PagingMode(Level level, int limit) {
    this.level = level;
    this.limit = limit;
  }
}

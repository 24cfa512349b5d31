package LansaVia;

/**
 * A select column that stands for a pattern of columns.
 */
public interface PatternMatcher {
    boolean matchesWildcard(String value);
}

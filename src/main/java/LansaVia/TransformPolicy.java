package LansaVia;

/**
 * Rewrites a FROM part before SQL is written for another database.
 */
public interface TransformPolicy {
    QueryNode transform(QueryNode node, QueryPartType partType);

    boolean appliesTo(QueryNode node, QueryPartType partType);

    boolean isEnabled(QueryNode node, QueryPartType partType);
}

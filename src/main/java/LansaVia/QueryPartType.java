/*
 * Seven fixed kinds of query part, from nested joins to pivots.
 */
package LansaVia;

public enum QueryPartType {
    NestedJoin, NestedQuery, SimpleTable, JoinPart, CrossApply, Pivot, TVF;
}

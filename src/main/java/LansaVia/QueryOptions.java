package LansaVia;

/** Options of a push-down question (none are set yet). */
public class QueryOptions {
}

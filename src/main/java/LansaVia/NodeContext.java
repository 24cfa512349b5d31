package LansaVia;

/**
 * The context a query node is built in; the SQL parser passes a new one per SELECT.
 */
public class NodeContext {
}

package LansaVia;

/**
 * The messages of a transaction waiting to be sent; TransactionLogger only creates it.
 */
public class MessageQueue {
}

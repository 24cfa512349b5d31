package LansaVia;

/**
 * A listener that a TransactionLogger passes its status lines and raw bytes to.
 */
public interface ExtendedLogListener extends LogAware {
}

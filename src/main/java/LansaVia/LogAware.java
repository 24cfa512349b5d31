package LansaVia;

/**
 * Receives the status lines and the raw bytes of a transaction.
 */
public interface LogAware {
    void logStatus(int flags, String msg);

    void logBytes(String name, byte[] data);
}

package LansaVia;

/** Receives the log records of ProviderLogger, sent to the configured log operation. */
public interface EventDispatcher {
  void dispatch(String operation, Scope record, Object extra);
}

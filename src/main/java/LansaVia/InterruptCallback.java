package LansaVia;

/** Knows the running handlers that can be interrupted (context attribute "interruptcallback"). */
public interface InterruptCallback {
  /**
   * A handler is registered while it runs, and unregister removes it.
   */
  void register(Interruptible handler);

  void unregister(Interruptible handler);
}

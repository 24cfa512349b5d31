package LansaVia;

/**
 * Receives the user id a key bundle is asked to select, and the errors met while loading keys.
 */
public interface KeyEventHandler {
   void setUserId(String userId);

   void onError(int code, String message);
}

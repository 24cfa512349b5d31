/*
 * Protocol listener callbacks for a response: status code and text, request details, row bytes
 * with an end-of-message flag, warnings, info notices and close.
 */
package LansaVia;

public interface ResultListener extends ProtocolListener
{  
  public abstract void onStatus (int statusCode, String response) ;
  public abstract void onRequest (String method, int contentlength, String query) ;
  public abstract void onData (byte[] rows, boolean messageDone) ;
  public abstract void onWarning (int number, String description) ;
  public abstract void onInfo (int number, String description) ;
  public abstract void onClose () ;
}

/*
 * Callback set for info, warning, error (with a code), debug and trace messages, plus start and
 * stop.
 */
package LansaVia;

 public interface  MessageSink
{
  public void onInfo(String message);
  public void onWarning(String message);
  public void onError(int errorCode, String message);
  public void onDebug(String message);
  public void onTrace(String message);

  public void onStart();
  public void onStop();
}

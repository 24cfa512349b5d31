package LansaVia;

/**
 * Events of an HTTP exchange. onData with type 1 carries reply body bytes; the other events are
 * those of richer transports and are not raised by HttpRequest.
 */
public interface ResponseListener {
  /**
   * A listener used with HttpRequest does its work only here, for type 1; HttpRequest never raises
   * the other events, so they may be left empty.
   */
  void onData(int type, long offset, int count, byte[] data);
  void onMessage(int type, String message);
  void onItem(String key, int type, String value);
  void onWarning(int type, String warning);
  void onProgress(int percent);
  void onNotice(int type, String text);
  void onField(String name, String value);
  void onDetail(int type, String name, String value);
  void onFlags(String name, boolean[] flags);
  void onRow(String a, String b, String c, String d, String e, boolean last);
  void onBlock(byte[] data, String a, String b, String c, boolean[] flags);
  void onText(String text);
  void onCount(int count);
  void onPair(String name, int type, String value);
}

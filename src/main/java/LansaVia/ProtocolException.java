/*
 * Checked exception carrying a numeric code, which toString puts in brackets before the message.
 */
package LansaVia;

public class ProtocolException extends Exception
{
  private int code;

  public ProtocolException(int code, String msg)
  {
    this(code, msg, null);
  }

  public ProtocolException(int code, String msg, Throwable t)
  {
    super(msg, t);
    this.code = code;
  }

  public int getCode() {
    return this.code;
  }

  public String toString() {
    return "[" + getCode() + "] MySQL protocol error: " + getMessage();
  }
}

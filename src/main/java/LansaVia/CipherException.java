package LansaVia;

/**
 * Raised by a cipher mode on a call out of order or with bad arguments.
 */
public class CipherException extends Exception
{
  public CipherException(String message)
  {
    super(message);
  }
}

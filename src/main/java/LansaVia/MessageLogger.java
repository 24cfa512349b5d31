/*
 * Declares one method that receives a message text together with an argument array.
 */
package LansaVia;

public abstract interface MessageLogger
{
  public abstract void logMessage(String message, Object[] args);
}

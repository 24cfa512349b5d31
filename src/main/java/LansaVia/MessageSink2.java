/*
 * Declares three logging callbacks, for errors, warnings and messages with detail, each tagged
 * with an int level.
 */
package LansaVia;

public abstract interface MessageSink2
{
	public abstract void logError(int level, String message);

	public abstract void logWarning(int level, String message);

	public abstract void logMessage(int level, String message, String detail);
}

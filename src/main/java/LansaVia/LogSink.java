/*
 * Receives log output: numbered events, query templates with keys, statements, requests with body,
 * row counts, plain text and packet details, most tagged with an operation name and an id.
 */
package LansaVia;

public interface LogSink {
	void logEvent(int number, String message);
	void logQuery(String operation, String shootId, String template, String[] keys);
	void logStatement(String operation, String shootId, String query);
	void logRequest(String operation, String requestId, String uri, String body);
	void logCount(String operation, String shootId, int count);
	void logText(String data);
	void logPacket(long server, int major, int length, boolean[] lastRequest);


}

/*
 * Declares the callbacks an import reports through: messages with detail and required action,
 * timed and detailed lines, codes, levels, row statistics and per-table row flags.
 */
package LansaVia;

public interface ImportLogger {
    void logMessage(String message, int detail, String actionRequired);
    void logPair(String header, String subHeader);
    void logTriple(String entity, String part1, String part2);
    void logWarning(String table, String column, String dataType);
    void logTimed(String header, String label, String value1, String value2, String value3, long duration);
    void logDetailed(String part1, long value1, String part2, String part3, String part4, String part5, String part6, String part7, String part8);
    void logCode(int code, String message);
    void logLevel(int level);
    void logStats(int rowsProcessed, long totalRows, int batchSize, String schema);
    void logCount(int zero);
    void logFlags(String table, boolean[] rows);
}

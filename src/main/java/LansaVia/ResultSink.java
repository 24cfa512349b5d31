/*
 * Extends OutputSink with write methods whose positional, generically named arguments get their
 * meaning only from each implementation.
 */
package LansaVia;

public interface ResultSink extends OutputSink {
    void writeIndexedText(int first, String second);
    void writeNamedIndexed(String first, int second, String third);
    void writeCoded(int first, String second);
    void writeCount(int first);
    void writeTextAt(int first, String second);
    void writePair(String first, String second);
    void writeTriple(int first, String second, String third);
    void writeFlags(String first, boolean[] second);
    void writeDetails(String first, String second, String third, String fourth, String fifth, boolean sixth);
    void writeNamedCount(String first, int second, String third);
    void writeMarker(int first);
    void writeBlob(int first, long second, int third, byte[] fourth);
}

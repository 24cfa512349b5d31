/*
 * Extends ValueSink with named writes: set, append or replace a string at an index, set booleans
 * or bytes, and remove a value.
 */
package LansaVia;

public interface ValueWriter extends ValueSink {
    void setString(String name, int index, String value);

    void setBooleans(String name, int index, boolean[] values);

    void setBytes(String name, byte[] value, boolean flag);

    void appendString(String name, int index, String value);

    void replaceString(String name, int index, String value);

    void removeValue(String name);
}

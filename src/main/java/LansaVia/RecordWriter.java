/*
 * Declares write callbacks for keyed text, byte data, column descriptions, flags and table
 * records. Implementations decide the output format. No call order is expressed here.
 */
package LansaVia;

public interface RecordWriter
{
	public void writeBooleans(String sKey, int size, boolean[] values);

    /**
     * Column metadata arrives as parallel arrays indexed by column, and the column count is passed
     * separately.
     */
    public void writeColumns(String tableName, int colCount, String sKey, int[] type, String[] name, String[] precision, String[] scale);

    public void writeCountedText(String labelKey, int count, String text);

    public void writeText(String labelKey, String text);

    public void writeBytes(String labelKey, String value, byte[] data);

    public void writeKeyValue(String key, String value);

    /**
     * tableName and value come in the opposite order to writeFlaggedRecord, so callers must match
     * positions carefully.
     */
    public void writeRecord(String value, String tableName, String tableLabel, byte[] status, boolean[] upsertFlags);

    public void writeFlaggedRecord(String tableName, String value, String rowCount, byte[] status, boolean[] flags);

    public void writeBlobRecord(String tableName, String value, String rowCount, byte[] status);

    public void writeLink(String tableName, String value);

    public void writeRef(String value, String tableName);

    public void writeFlagged(String s, String tableName, boolean[] flags);

    public void writeAlias(String tableName, String value);

    public void writeTagged(String tableName, int count, String value, String tag);

    public void writeFullRecord(String tableName, String fullName, String tableAlias, String tableStyle, String mode, boolean[] primary, boolean[] unique, String[] columnNames, String condition);

    public void writeSizedFlags(String sourceLabel, int fieldCount, String fieldHeader, int[] widths, boolean[] flags);

    public void writeNumbered(String tableName, String fullName, int flag);

}

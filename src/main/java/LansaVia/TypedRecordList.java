/*
 * A RecordList built from an input and a column schema, with no added behaviour.
 */
package LansaVia;

public class TypedRecordList extends RecordList
{
    public TypedRecordList(RecordSource input,
        ColumnList<Column> schema)
    {
        super(input, schema);
    }
}

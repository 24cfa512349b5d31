package LansaVia;

/** Writes the rows of a source into a table of the cache database. */
public interface BatchOperation {
    /**
     * tableName is a table of the cache database; the result's count covers the rows tried.
     */
    BatchResult execute(RowSource data, ObjectName tableName, ConversionContext ctx) throws Exception;
}

package LansaVia;

/** Writes rows into a cache table through BatchExecutor (a dialect's createWriter). */
public class TableWriter {
    /**
     * All three fields are fixed at construction, so every write uses the same executor, rows and
     * table.
     */
    final StatementExecutor executor;
    final RowSource rows;
    final ObjectName table;

    public TableWriter(StatementExecutor executor, RowSource rows, ObjectName table) {
        this.executor = executor;
        this.rows = rows;
        this.table = table;
    }

    public BatchResult write(ConversionContext context) throws Exception {
        // Each call builds a new BatchExecutor over the same executor.
        return new BatchExecutor(this.executor).execute(this.rows, this.table, context);
    }
}

package LansaVia;

/** The columns a ColumnFilter is given, and those it keeps. */
public class ColumnFilterContext {
    public ColumnInfo2[] columns;
    public ColumnInfo2[] filteredColumns;

    public ColumnFilterContext(ColumnInfo2[] columns) {
        this.columns = columns;
        // filteredColumns starts as all columns, so a filter that sets nothing keeps them all.
        this.filteredColumns = columns;
    }
}

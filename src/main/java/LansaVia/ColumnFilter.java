package LansaVia;

public interface ColumnFilter {
  /** Puts the columns of context.columns that the filter keeps into context.filteredColumns. */
  default void filterColumns(ColumnFilterContext context) throws Exception {
    // The default keeps every column.
    context.filteredColumns = context.columns;
  }

  /** Whether a pseudo column of the table is kept in the columns of SELECT *. */
  default boolean accepts(String table, String column) {
    // The default keeps every pseudo column.
    return true;
  }
}

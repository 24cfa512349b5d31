package LansaVia;

public interface ColumnFilter {
  /** Puts the columns of context.columns that the filter keeps into context.filteredColumns. */
  default void filterColumns(ColumnFilterContext context) throws Exception {
    context.filteredColumns = context.columns;
  }
}

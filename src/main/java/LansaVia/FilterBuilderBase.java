package LansaVia;

/**
 * The parts of a statement that the request builders read besides its filter: LIMIT, OFFSET,
 * ORDER BY, the fetched and the NULL-set columns, the SELECT of INSERT ... SELECT.
 */
public abstract class FilterBuilderBase {
  public abstract void appendCriteriaWithOptions(SelectItem criteria, StringBuilder result, ResultList columnProperties,
      ColumnList<Column> allSelectItems, String sqlObject, boolean useInternalColumnNames, boolean forSynchronization)
      throws DriverException;

  /** The LIMIT of a SELECT as text, or "". */
  protected String buildLimit(SqlStatement2 st) {
    return st instanceof BaseQueryNode ? text(((BaseQueryNode) st).getRowLimit()) : "";
  }

  /** The OFFSET of a SELECT as text, or "". */
  protected String buildOffset(SqlStatement2 st) {
    return st instanceof BaseQueryNode ? text(((BaseQueryNode) st).getRowOffset()) : "";
  }

  private static String text(SelectItem item) {
    return item == null || item.getValue().isNull() ? "" : item.getValue().asString("");
  }

  /** The ORDER BY columns of a SELECT as "Name ASC,CreatedAt DESC"; "" when it orders by anything else. */
  protected String buildOrderBy(SqlStatement2 st, boolean useInternalColumnNames) {
    ColumnList<GroupItem> items = st instanceof BaseQueryNode ? ((BaseQueryNode) st).getOrderBy() : null;
    StringBuilder res = new StringBuilder();
    for (int i = 0; items != null && i < items.size(); i++) {
      if (!(items.get(i).getExpression() instanceof ColumnReference)) return "";
      if (res.length() > 0) res.append(",");
      res.append(((ColumnReference) items.get(i).getExpression()).getName()).append(items.get(i).isDescending() ? " DESC" : " ASC");
    }
    return res.toString();
  }

  /** The names of the columns an INSERT or UPDATE sets to NULL, joined by ",". */
  protected String joinSortFields(SqlStatement2 st, ResultList columnProperties) {
    StringBuilder res = new StringBuilder();
    for (int i = 0; st != null && st.getColumns() != null && i < st.getColumns().size(); i++) {
      Column c = st.getColumns().get(i);
      if (c instanceof ColumnValue && c.getExpression() != null && ((ColumnValue) c).getValue().isNull()) {
        res.append(res.length() > 0 ? "," : "").append(c.getName());
      }
    }
    return res.toString();
  }

  /** The filter of the statement's WHERE with the columns' Bulk statements, in parentheses ("" when none). */
  protected String buildWhereForStatement(SqlStatement2 st, ResultList columnProperties, boolean forSynchronization) throws DriverException {
    StringBuilder res = new StringBuilder();
    if (st != null && st.getCondition() != null) {
      appendCriteriaWithOptions(st.getCondition(), res, columnProperties, st.getColumns(), st.getTableName(), true, forSynchronization);
    }
    return res.toString();
  }

  /** The SELECT of an INSERT ... SELECT as SQL text, else "". */
  protected String buildSelectInsert(SqlStatement2 st) {
    return st instanceof InsertStatement && ((InsertStatement) st).getSourceSelect() != null
        ? ((InsertStatement) st).getSourceSelect().getSql() : "";
  }
}

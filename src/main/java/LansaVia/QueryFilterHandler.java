package LansaVia;

/**
 * The planner's query-filter handler. For a SELECT it first asks whether the request can apply the
 * whole WHERE (allowsFilter and canPushDown). When not, each part of the WHERE's top-level AND is
 * pushed unless it holds a condition the handler left to the engine (addRequiredFilter): a part
 * holding key values the handler noted (addFilterValue) is pushed, any other part is asked again.
 * resolveFilterMode gives the paging a key comparison needs. The answers make the QueryPlan.
 */
public abstract class QueryFilterHandler {
  protected ConnectionSettings2 settings;
  /** The plan being made; getQuery gives the statement. */
  protected QueryPlan queryContext;

  public QueryPlan processQuery(QueryHandle query) throws Exception {
    // Set before any ask, so addRequiredFilter and addFilterValue called from allowsFilter or
    // canPushDown record into this plan.
    QueryPlan plan = queryContext = new QueryPlan(query.getRequest().getSqlStatement().getStatement());
    QueryOptions options = new QueryOptions();
    Condition where = plan.getQuery().getWhere();
    // A null WHERE gives no parts, so nothing is asked and the plan is complete unless a subclass
    // sets more.
    boolean whole = where != null && allowsFilter(where) && canPushDown(where, options);
    for (SelectItem part : plan.parts(where)) {
      // Every part is pushed when the whole WHERE is. Otherwise a required condition keeps the
      // part local even if it also holds a noted value. canPushDown is not asked when allowsFilter
      // refuses.
      boolean pushed = whole || !plan.holds(part, plan.required)
          && (plan.holds(part, plan.values) || allowsFilter(part) && canPushDown(part, options));
      (pushed ? plan.pushed : plan.local).add(part);
      // Only the first comparison with a column, pushed or local, picks the mode; later ones are
      // not asked.
      if (part instanceof Comparison && ((Comparison) part).getColumnName() != null && plan.mode == null) {
        plan.mode = resolveFilterMode((Comparison) part, plan.getQuery().getTable(), ((Comparison) part).getColumnName());
      }
    }
    return plan;
  }

  protected abstract boolean canPushDown(SelectItem filter, QueryOptions options);

  protected abstract boolean canPushDownJoin(Join join, QueryOptions options);

  protected abstract boolean allowsFilter(SelectItem filter);

  /** Whether a pushed filter is applied again to the rows; the engine applies the whole WHERE anyway. */
  protected abstract boolean keepsFilter(SelectItem filter);

  /** How the request pages for a comparison on the key column; null for the default paging. */
  protected Object resolveFilterMode(Comparison filter, ObjectName table, String key) throws ProviderException {
    return null;
  }

  /** A condition the request cannot apply, which the engine applies to the rows. */
  protected void addRequiredFilter(Object filter) {
    queryContext.required.add(filter);
  }

  protected void addFilterValue(Object value, ClauseType clause) {
    queryContext.values.add(value);
  }
}

package LansaVia;

import java.util.ArrayList;
import java.util.List;

/**
 * What the planner decided for a SELECT: the parts of the WHERE's top-level AND that the request
 * applies (pushed) and those only the engine applies (local), the conditions and key values the
 * filter handler noted, and the paging mode a key comparison asks for.
 */
public class QueryPlan {
  private final SqlStatement2 query;
  final List<SelectItem> pushed = new ArrayList<SelectItem>();
  final List<SelectItem> local = new ArrayList<SelectItem>();
  final List<Object> required = new ArrayList<Object>();
  final List<Object> values = new ArrayList<Object>();
  Object mode;

  public QueryPlan(SqlStatement2 query) {
    this.query = query;
  }

  public SqlStatement2 getQuery() {
    return query;
  }

  /** True when the request applies the whole WHERE and pages as usual. */
  public boolean isComplete() {
    return local.isEmpty() && mode == null;
  }

  /** The pushed parts joined by AND, or null. */
  public Condition getPushedCondition() {
    Condition c = null;
    for (SelectItem part : pushed) {
      // Parts A, B, C give ((A AND B) AND C), in list order; none gives null. Each pushed part
      // must be a Condition, or the cast throws.
      c = c == null ? (Condition) part : new CompositeCondition(c, LogicalOperator.And, (Condition) part);
    }
    return c;
  }

  /** True when the expression is, or holds, one of the items (the same objects). */
  boolean holds(SelectItem e, List<Object> items) {
    for (Object item : items) {
      // Identity, not equals: an equal but separate object does not count.
      if (item == e) {
        return true;
      }
    }
    // Looks into both sides of comparisons and binary conditions and under NOT; any other
    // expression matches only itself.
    if (e instanceof Comparison) {
      return holds(((Comparison) e).getLeft(), items) || holds(((Comparison) e).getRight(), items);
    }
    if (e instanceof BinaryCondition) {
      return holds(((BinaryCondition) e).getLeft(), items) || holds(((BinaryCondition) e).getRight(), items);
    }
    if (e instanceof NotCondition) {
      return holds(((NotCondition) e).getCondition(), items);
    }
    return false;
  }

  /** The parts of a condition's top-level AND. */
  List<SelectItem> parts(SelectItem c) {
    List<SelectItem> list = new ArrayList<SelectItem>();
    // Only AND splits: (A AND B) AND (C OR D) gives A, B and (C OR D). A null condition gives an
    // empty list.
    if (c instanceof BinaryCondition && ((BinaryCondition) c).getOperator() == LogicalOperator.And) {
      list.addAll(parts(((BinaryCondition) c).getLeft()));
      list.addAll(parts(((BinaryCondition) c).getRight()));
    } else if (c != null) {
      list.add(c);
    }
    return list;
  }
}

package LansaVia;

import java.math.BigDecimal;

/**
 * rsb:if: runs its body when the attribute attr compares to value by operator (equals, notequals,
 * greaterthan, lessthan, contains; numbers compare as numbers) or passes a test without value
 * (exists, null, notnull, check); else it runs its rsb:elseif / rsb:else children, which are
 * taken out of the body when parsed. rsb:equals, notequals, exists, null, notnull and check are
 * this test with a fixed operator.
 */
class IfScript extends BlockScript implements ParentAware {
  static final KeywordType KEYWORD = new KeywordType("if");
  /**
   * Commas at both ends make indexOf match whole names only, so ",null," cannot match inside
   * ",notnull,".
   */
  private static final String OPERATORS = ",equals,notequals,greaterthan,lessthan,contains,exists,null,notnull,check,";
  private final Expression attr;
  private final Expression value;
  private final String operator;
  private ParseContext fallback;

  IfScript(ParseContext pc) throws LocatedException {
    this(pc, null);
  }

  /** fixed: the operator of the keyword, or null to read the operator attribute. */
  IfScript(ParseContext pc, String fixed) throws LocatedException {
    // Which attributes are allowed depends on the operator: all three when it is read, attr and
    // value when it needs a value, attr alone otherwise.
    super(pc, fixed == null ? new String[] { "attr", "value", "operator" } : needsValue(fixed) ? new String[] { "attr", "value" } : new String[] { "attr" });
    // The default is equals; an operator attribute is lower-cased, while a fixed operator is used
    // as given.
    String op = fixed != null ? fixed : attr("operator") == null ? "equals" : attr("operator").toLowerCase();
    if (OPERATORS.indexOf("," + op + ",") < 0) {
      throw error("Unknown operator '" + op + "'.");
    }
    operator = op;
    attr = new Expression(required("attr"), pc);
    value = needsValue(op) ? new Expression(required("value"), pc) : null;
  }

  private static boolean needsValue(String op) {
    // This relies on the order of OPERATORS: every operator before exists takes a value, and
    // exists and those after it take none.
    return OPERATORS.indexOf("," + op + ",") < OPERATORS.indexOf(",exists,");
  }

  boolean test(ExecutionContext context) throws DriverException {
    String name = attr.evaluate(context);
    String v = context.value(name);
    boolean empty = SettingsUtil.isEmpty(v);
    if (value == null) {
      // exists only asks whether the name is set, so an empty value still exists; null and notnull
      // go by emptiness; check reads v through getBoolean with !empty as the fallback argument.
      return operator.equals("exists") ? context.values(name) != null
          : operator.equals("null") ? empty
          : operator.equals("notnull") ? !empty
          : SettingsUtil.getBoolean(v, !empty);
    }
    // A missing value compares as the empty string.
    String left = v == null ? "" : v;
    String right = value.evaluate(context);
    if (operator.equals("equals") || operator.equals("notequals")) {
      return left.equals(right) == operator.equals("equals");
    }
    if (operator.equals("contains")) {
      return left.contains(right);
    }
    BigDecimal a = DecimalUtils.parseDecimal(left, null);
    BigDecimal b = DecimalUtils.parseDecimal(right, null);
    // Numbers are compared only when both sides parse: "10" is greater than "9", but "10" is less
    // than "9a" as text.
    int cmp = a != null && b != null ? a.compareTo(b) : left.compareTo(right);
    // Equal values fail both greaterthan and lessthan.
    return operator.equals("greaterthan") ? cmp > 0 : cmp < 0;
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    if (test(context)) {
      context.runChildren(pc);
    } else if (fallback != null) {
      context.run(fallback);
    }
  }

  /** Chains an rsb:elseif or rsb:else child after the last one; nothing may follow an rsb:else. */
  @Override
  public void onParsed(ParseContext child) throws LocatedException {
    if (!(child.statement instanceof ElseScript) && !(child.statement instanceof ElseIfScript)) {
      return;
    }
    // Taking the child out of the body stops it from running along with the if's own children.
    pc.removeChild(child);
    IfScript last = this;
    // Walks the elseif chain to its end, so each new branch hangs on the last elseif.
    while (last.fallback != null && last.fallback.statement instanceof ElseIfScript) {
      last = (IfScript) last.fallback.statement;
    }
    // The chain already ends in an else, so nothing more may be added.
    if (last.fallback != null) {
      throw new LocatedException(child.getName(), "The element " + child.getName() + " cannot follow " + last.fallback.getName() + ".", child);
    }
    last.fallback = child;
  }
}

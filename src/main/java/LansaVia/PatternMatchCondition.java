/*
 * Implements a conditional script element that evaluates a value and a pattern, compares them by
 * exact, glob or regex matching, and runs its child statements on a match. An else element parsed
 * inside it is detached through onParsed and kept as the fallback to run on a mismatch. The
 * constructor validates the attributes up front, so execute can rely on both expressions being
 * present.
 */
package LansaVia;

import java.util.Enumeration;
import java.util.regex.Pattern;

public class PatternMatchCondition
  implements ParentAware, ParsedStatement
{
  static final KeywordType matchNames = new KeywordType("match", "rsb:match", "api:match", "arc:match");
  private String name = null;
  private int mode = 0;
  private Expression patternExpr;
  private Expression valueExpr;
  private ParseContext element;
  private ParsedStatement fallback;
  private Pattern compiledPattern;
  
  /**
   * Only the pattern, type and value attributes are accepted, with names matched
   * case-insensitively. type defaults to exact, and its value is compared case-sensitively, so
   * Regex is rejected.
   */
  public PatternMatchCondition(ParseContext element)
    throws LocatedException
  {
    this.element = element;
    this.name = matchNames.resolve(this.element);
    this.fallback = null;
    int i = 0;
    String str = "exact";
    Enumeration attributes = this.element.attributes.elements();
    while (attributes.hasMoreElements())
    {
      ScriptAttribute attribute = (ScriptAttribute)attributes.nextElement();
      String name = attribute.getName();
      String value = attribute.getValue();
      if (name.equalsIgnoreCase("pattern")) {
        this.patternExpr = new Expression(value, this.element);
      } else if (name.equalsIgnoreCase("type")) {
        str = value;
      } else if (name.equalsIgnoreCase("value")) {
        this.valueExpr = new Expression(value, this.element);
      } else {
        throw new LocatedException(getName(), "Unknown attribute " + name + ".", this.element);
      }
      i++;
    }
    if ((this.valueExpr == null) || (this.patternExpr == null)) {
      throw new LocatedException(getName(), "The attribute 'value' & 'pattern' must be specified for a " + getName() + ".", this.element);
    }
    if (str.equals("exact")) {
      this.mode = 0;
    } else if (str.equals("glob")) {
      this.mode = 1;
    } else if (str.equals("regex")) {
      this.mode = 2;
    } else {
      throw new LocatedException(getName(), "The attribute 'type' can only be 'exact', 'glob' or 'regex'.", this.element);
    }
  }
  
  @Override
  public void execute(ExecutionContext context)
    throws DriverException
  {
    // The position is recorded and the element entered before anything runs, and the leave in
    // finally pairs with that enter even when a child throws.
    context.setPosition(this.element.position);
    context.enter(this);
    try
    {
      if (matches(this, context))
      {
        Enumeration children = this.element.getChildren().elements();
        while (children.hasMoreElements())
        {
          ParseContext child = (ParseContext)children.nextElement();
          ParsedStatement handler = child.statement;
          // Children without a statement are skipped, and a non-zero signal keeps the remaining
          // children from running.
          if (handler != null && context.signal == 0) {
            context.run(child);
          }
        }
      }
      else if (this.fallback != null)
      {
        this.fallback.execute(context);
      }
    }
    catch (DriverException ex)
    {
      // Failures are reported to the context first and then rethrown unchanged.
      context.fail(this, ex);
      throw ex;
    }
    finally
    {
      context.leave(this);
    }
  }
  
  /**
   * Mode 0 compares whole strings case-sensitively. Mode 2 uses find, so a pattern of b matches
   * abc without any anchors.
   */
  public static boolean matches(PatternMatchCondition condition, ExecutionContext context)
    throws DriverException
  {
    boolean matched = false;
    String val = condition.valueExpr.evaluate(context);
    String expr = condition.patternExpr.evaluate(context);
    switch (condition.mode)
    {
    case 0: 
      if (expr.equals(val)) {
        matched = true;
      }
      break;
    case 1: 
      if (GlobUtil.matches(val, expr)) {
        matched = true;
      }
      break;
    case 2: 
      // recompile when the pattern expression can change between evaluations
      if ((condition.compiledPattern == null) || (condition.patternExpr.isDynamic())) {
        condition.compiledPattern = Pattern.compile(expr);
      }
      if (condition.compiledPattern.matcher(val).find()) {
        matched = true;
      }
      break;
    }
    return matched;
  }
  
  @Override
  public void onParsed(ParseContext task)
  {
    // The else child is removed from the children, so execute never runs it as a normal child, and
    // is kept as the fallback instead.
    if ((task.statement instanceof ElseScript))
    {
      this.element.removeChild(task);
      this.fallback = ((ElseScript)task.statement);
    }
  }
  
  public String getName()
  {
    return this.name;
  }
}

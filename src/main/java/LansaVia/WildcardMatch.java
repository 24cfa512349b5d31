/*
 * A match rule for the * token that reports a null data type and cannot form ranges.
 */
package LansaVia;

public final class WildcardMatch extends AbstractMatchRule implements PatternMatcher
{
    public WildcardMatch()
    {
        super("*");
    }

    public WildcardMatch(QueryNode parent)
    {
        super(parent, "*");
    }

    @Override
    public boolean matchesWildcard(String value)
    {
        // Null or empty values return false before equals is reached; only the exact string *
        // matches.
        return !SettingsUtil.isEmpty(value) && value.equals("*");
    }

    @Override
    public boolean isRangeable()
    {
        return false;
    }

    @Override
    public SqlValue getDataType()
    {
        return SqlValue.getNullValue();
    }

    @Override
    public Object clone()
    {
        // The copy keeps the same parent and takes its remaining state through copyFrom.
        WildcardMatch rule = new WildcardMatch(this.parent);
        rule.copyFrom(this);
        return rule;
    }
}

package LansaVia;

/**
 * A column by name, optionally qualified (t.col) and aliased. Once its SELECT is parsed, a
 * qualifier that names a FROM table or its alias is that table.
 */
public class ColumnReference extends SelectItem implements Column {
    String name;
    ObjectName qualifier;
    String alias;

    /**
     * The alias starts null, so until it is set the label is the name.
     */
    public ColumnReference(String name, ObjectName qualifier) {
        this.name = name;
        this.qualifier = qualifier;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getAlias() {
        // Without an alias the column is labelled by its own name.
        return this.alias != null ? this.alias : getName();
    }

    @Override
    public String getLabel() {
        return getAlias();
    }

    /** The name of the qualifying table, or null when the column is not qualified. */
    public String getTableName() {
        return this.qualifier == null ? null : this.qualifier.getName();
    }

    @Override
    public ObjectName getQualifier() {
        return this.qualifier;
    }

    @Override
    public boolean isWildcard() {
        // A plain column is never a wildcard and carries no expression; ColumnValue overrides
        // getExpression to return its value.
        return false;
    }

    @Override
    public boolean hasExpression() {
        return false;
    }

    @Override
    public SelectItem getExpression() {
        return null;
    }
}

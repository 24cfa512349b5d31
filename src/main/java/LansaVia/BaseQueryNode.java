/*
 * Keeps the first table, alias, row limit and offset, GROUP BY and ORDER BY of a SELECT, and
 * answers the statement's table questions from the first table. Subclasses supply columns, joins,
 * conditions, HAVING and DISTINCT through the abstract methods. copyFrom assigns the fields of
 * another node as they are, except the GROUP BY and ORDER BY lists, which it clones (null stays
 * null).
 */
package LansaVia;

/**
 * Base of the SELECT node: the fields SelectNode fills, the row limit and offset, GROUP BY and
 * ORDER BY.
 */
public abstract class BaseQueryNode extends SelectStatement implements SelectQuery {
    protected int position;
    protected ColumnList<ReferenceItem> referenceItems;
    protected ObjectName firstTable;
    protected String firstAlias;
    protected SelectItem rowLimit;
    protected SelectItem rowOffset;
    protected boolean optional;
    protected ColumnList<GroupItem> groupBy;
    protected ColumnList<GroupItem> orderBy;

    public BaseQueryNode(NodeContext context) {
        super(null);
    }

    public abstract void accept(NodeVisitor visitor) throws Exception;

    public abstract void setColumns(ColumnList<Column> columns);

    public abstract Condition getHaving();

    public abstract void setHaving(Condition condition);

    public abstract boolean isDistinct();

    public abstract void setDistinct(boolean distinct);

    public abstract ObjectName getFirstTable();

    public abstract void setFirstTable(ObjectName table);

    public abstract ColumnList<SelectItem> getSelectItems();

    public abstract boolean isNested();

    public abstract void setJoins(ColumnList<Join> joins);

    public abstract ColumnList<Join> getJoins();

    public abstract ColumnList<OrderItem> getOrderItems();

    public abstract boolean hasAggregate();

    public abstract boolean hasGroupBy();

    public abstract void addCondition(Condition condition);

    public abstract void setGroupBy(ColumnList<GroupItem> groupBy);

    /** For an empty name the first table, which unqualified columns belong to; else null. */
    public ObjectName findColumn(String name) {
        // findColumn("") gives the first table, while findColumn("t") gives null because only
        // unqualified columns are resolved here.
        return SettingsUtil.isEmpty(name) ? this.firstTable : null;
    }

    /** The LIMIT (or TOP) value, or null. */
    public SelectItem getRowLimit() {
        return this.rowLimit;
    }

    /** The OFFSET value, or null. */
    public SelectItem getRowOffset() {
        return this.rowOffset;
    }

    public ColumnList<GroupItem> getGroupBy() {
        return this.groupBy;
    }

    /** The ORDER BY items, or null. */
    public ColumnList<GroupItem> getOrderBy() {
        return this.orderBy;
    }

    public void setOrderBy(ColumnList<GroupItem> orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public ObjectName getTable() {
        return getFirstTable();
    }

    @Override
    public String getTableName() {
        ObjectName table = getFirstTable();
        // Null when the node has no first table.
        return table == null ? null : table.getName();
    }

    @Override
    public boolean hasJoin() {
        // Any listed join counts as a join.
        if (getJoins() != null && !getJoins().isEmpty()) {
            return true;
        }
        // Without joins, a SelectNode whose getTables holds more than one table still counts as
        // having a join.
        return this instanceof SelectNode && ((SelectNode) this).getTables() != null
                && ((SelectNode) this).getTables().size() > 1;
    }

    @Override
    public String getXml() {
        // The XML form is the SQL text itself.
        return getSql();
    }

    @Override
    protected void copyFrom(SqlStatement2 statement) {
        super.copyFrom(statement);
        // The source must be a BaseQueryNode, or this cast throws ClassCastException.
        BaseQueryNode node = (BaseQueryNode) statement;
        this.position = node.position;
        this.referenceItems = node.referenceItems;
        this.firstTable = node.firstTable;
        this.firstAlias = node.firstAlias;
        this.rowLimit = node.rowLimit;
        this.rowOffset = node.rowOffset;
        this.optional = node.optional;
        // Cloning these two lists, rather than assigning them, means a change to the copy's GROUP
        // BY or ORDER BY list does not go through the source's list.
        this.groupBy = node.groupBy == null ? null : (ColumnList<GroupItem>) node.groupBy.clone();
        this.orderBy = node.orderBy == null ? null : (ColumnList<GroupItem>) node.orderBy.clone();
    }
}

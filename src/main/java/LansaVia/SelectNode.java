/*
 * Holds a parsed SELECT query as a tree node: its column list, WHERE and HAVING conditions, joins,
 * select items, tables and order items. The full constructors set firstTable and seed the order
 * items from it, and setTables and setFirstTable also reset firstAlias and reseed the order items
 * whenever the head of the tables list changes. accept walks the node for a NodeVisitor,
 * findColumn resolves a name against the tables, their join chains and the order expressions, and
 * clone builds a copy through copyFrom.
 */
package LansaVia;

public class SelectNode extends BaseQueryNode {

	private ColumnList<Column> columns;
	private Condition where;
	private Condition having;
	/**
	 * These start as empty lists, but the full constructors and setters store whatever they are
	 * given, including null, so accept and findColumn check before iterating.
	 */
	private ColumnList<Join> joins = new ColumnList<Join>();
	private ColumnList<SelectItem> selectItems = new ColumnList<SelectItem>();
	private ColumnList<ObjectName> tables = new ColumnList<ObjectName>();
	private ColumnList<OrderItem> orderItems = new ColumnList<OrderItem>();
	private boolean distinct = false;
	private boolean nested = false;

	public SelectNode(NodeContext context) {
		super(context);
	}

	public SelectNode(NodeContext context, int position) {
		super(context);
		this.position = position;
	}

	public SelectNode(ColumnList<Column> columns, Condition where, Condition having,
			ColumnList<Join> joins, ColumnList<SelectItem> selectItems,
			boolean nested, ColumnList<ObjectName> tables, ColumnList<ReferenceItem> referenceItems,
			boolean distinct, SelectItem rowLimit,
			SelectItem rowOffset, boolean optional, NodeContext context) {
		super(context);
		this.columns = columns;
		this.where = where;
		this.having = having;
		this.joins = joins;
		this.selectItems = selectItems;
		this.nested = nested;
		this.tables = tables;
		this.referenceItems = referenceItems;
		// Assumes the tables list has at least one entry; firstAlias is not set here, unlike in
		// setTables and setFirstTable.
		this.firstTable = tables.get(0);
		this.distinct = distinct;
		this.rowLimit = rowLimit;
		this.rowOffset = rowOffset;
		this.optional = optional;
		// Seeds orderItems with an item derived from the first table; setTables and setFirstTable
		// clear and reseed it.
		QueryUtil.addOrderItem(this.orderItems, this.firstTable);
	}

	public SelectNode(ColumnList<Column> columns, Condition where, Condition having,
			ColumnList<Join> joins, ColumnList<SelectItem> selectItems,
			boolean nested, ObjectName table, ColumnList<ReferenceItem> referenceItems,
			boolean distinct, SelectItem rowLimit,
			SelectItem rowOffset, boolean optional, NodeContext context) {
		super(context);
		this.columns = columns;
		this.where = where;
		this.having = having;
		this.joins = joins;
		this.selectItems = selectItems;
		this.nested = nested;
		this.firstTable = table;
		// The single-table form wraps the table into the tables list so getFirstTable and
		// getTables agree.
		this.tables.add(table);
		this.referenceItems = referenceItems;
		this.distinct = distinct;
		this.rowLimit = rowLimit;
		this.rowOffset = rowOffset;
		this.optional = optional;
		QueryUtil.addOrderItem(this.orderItems, this.firstTable);
	}

	@Override
	public void accept(NodeVisitor visitor) throws Exception {
                // Visits this node before its parts, then columns, tables, GROUP BY items, HAVING,
                // select items, WHERE and join right sides; only select items and join right sides
                // that are Column instances are visited.
                visitor.visit(this);
                for (Column column : getColumns()) {
                    column.accept(visitor);
                }
                for (ObjectName table : this.tables) {
                    table.accept(visitor);
                } 
		if (this.groupBy != null) {
			for (GroupItem item : this.groupBy) {
				item.accept(visitor);
			}
		}
		if (this.having != null) {
			this.having.accept(visitor);
		}
		if (this.selectItems != null) {
			for (SelectItem item : this.selectItems) {
				if (item instanceof Column) {
					((Column)item).accept(visitor);
				}
			}
		}
                if (this.where != null) {
			this.where.accept(visitor);
		}
		if (this.joins != null) {
			for (Join join : this.joins) {
				if (join.getRightItem() instanceof Column) {
					((Column)join.getRightItem()).accept(visitor);
				}
			}
		}
	}

	@Override
	public ColumnList<Column> getColumns() {
		// A null column list yields a fresh empty list that is not stored, so adding to it leaves
		// the node unchanged.
		if (this.columns == null) {
			return new ColumnList<Column>();
		}
		return this.columns;
	}

	@Override
	public Condition getHaving() {
		return this.having;
	}

	@Override
	public void setHaving(Condition condition) {
		this.having = condition;
	}

	@Override
	public boolean isDistinct() {
		return this.distinct;
	}

	@Override
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	@Override
	public ObjectName getFirstTable() {
		// tables[0] wins over the firstTable field, which is used only when tables is null or
		// empty.
		if (this.tables != null && this.tables.size() > 0) {
			return this.tables.get(0);
		}
		return this.firstTable;
	}

	@Override
	public ColumnList<SelectItem> getSelectItems() {
		return this.selectItems;
	}

	@Override
	public boolean isNested() {
		return this.nested;
	}

	@Override
	public void setJoins(ColumnList<Join> joins) {
		this.joins = joins;
	}

	@Override
	public ColumnList<Join> getJoins() {
		return this.joins;
	}

	@Override
	public ObjectName findColumn(String name) {
		// The inherited result is returned directly only when the name is empty; otherwise it is
		// ignored and the search below decides.
		ObjectName column = super.findColumn(name);
		if (SettingsUtil.isEmpty(name) && column != null) {
			return column;
		}
		// slot 0 holds a match by name, slot 1 the first match by alias
		ObjectName[] columns = new ObjectName[2];
		ObjectName table = this.getFirstTable();
		findIn(table, name, columns);
		if (columns[0] == null && this.getTables() != null) {
			for (ObjectName t : this.getTables()) {
				findIn(t, name, columns);
				if (columns[0] != null) {
					break;
				}
			}
		}
		// Order item expressions are searched last, after every table and its join chain.
		if (columns[0] == null && this.getOrderItems() != null) {
			for (OrderItem item : this.getOrderItems()) {
				findIn(item.getExpression(), name, columns);
				if (columns[0] != null) {
					break;
				}
			}
		}
		// Example: for name c, with table A aliased c and table B named c, A fills slot 1 and B
		// slot 0, so B is returned; an alias match is used only when no name match exists
		// anywhere.
		if (columns[0] != null) {
			return columns[0];
		}
		return columns[1];
	}

	private void findIn(ObjectName table, String name, ObjectName[] columns) {
		// Walks a table and the right-hand items of its join chain; a name match ends the walk at
		// once.
		while (table != null) {
			if (SettingsUtil.matches(name, table.getName())) {
				columns[0] = table;
				return;
			}
			// A table's alias fills slot 1 only when it is empty, keeping the earliest alias
			// match, but a nested item's alias match below overwrites it.
			if (columns[1] == null && SettingsUtil.matches(name, table.getAlias())) {
				columns[1] = table;
			}
			if (table.getNested() != null) {
				if (SettingsUtil.matches(name, table.getNested().getName())) {
					columns[0] = table.getNested();
					return;
				}
				if (SettingsUtil.matches(name, table.getNested().getAlias())) {
					columns[1] = table.getNested();
				}
			}
			if (!table.hasJoin()) {
				break;
			}
			table = table.getJoin().getRightItem();
		}
	}

	@Override
	public ColumnList<OrderItem> getOrderItems() {
		return this.orderItems;
	}

	@Override
	public boolean hasAggregate() {
		return QueryUtil.containsAggregate(this);
	}

	@Override
	public boolean hasGroupBy() {
		return QueryUtil.containsGroupBy(this);
	}

	public void addTable(ObjectName table) {
		this.tables.add(table);
	}

	@Override
	public void addCondition(Condition condition) {
		if (this.where == null) {
			this.where = condition;
			return;
		}
		// A later condition is ANDed onto the existing one: adding b to WHERE a gives (a And b),
		// and adding c then gives ((a And b) And c).
		this.where = new CompositeCondition(this.where, LogicalOperator.And, condition);
	}

	public ColumnList<ObjectName> getTables() {
		return this.tables;
	}

	/**
	 * tables must not be null, since its size is read; an empty list clears firstTable and
	 * firstAlias.
	 */
	public void setTables(ColumnList<ObjectName> tables) {
		this.tables = tables;
		if (this.tables.size() > 0) {
			this.firstTable = this.tables.get(0);
			this.firstAlias = this.firstTable != null ? this.firstTable.getAlias() : null;
		} else {
			this.firstTable = null;
			this.firstAlias = null;
		}
		this.orderItems.clear();
		QueryUtil.addOrderItem(this.orderItems, this.firstTable);
	}

	@Override
	public void setFirstTable(ObjectName firstTable) {
		// An empty list gets the table appended; otherwise the table replaces entry 0 and the
		// other tables stay.
		if (this.tables.size() == 0) {
			this.tables.add(firstTable);
		} else {
			this.tables.set(0, firstTable);
		}
		this.firstTable = firstTable;
		this.firstAlias = this.firstTable != null ? this.firstTable.getAlias() : null;
		this.orderItems.clear();
		QueryUtil.addOrderItem(this.orderItems, this.firstTable);
	}

	public Condition getWhere() {
		return this.where;
	}

	@Override
	public void setColumns(ColumnList<Column> columns) {
		this.columns = columns;
	}

	public void setWhere(Condition condition) {
		this.where = condition;
	}

	@Override
	public void setGroupBy(ColumnList<GroupItem> groupBy) {
		this.groupBy = groupBy;
	}

	public void setSelectItems(ColumnList<SelectItem> selectItems, boolean nested) {
		this.nested = nested;
		this.selectItems = selectItems;
	}

	@Override
	public Object clone() {
		// The copy starts with a null NodeContext, and copyFrom then copies the fields from this
		// node.
		SelectNode node = new SelectNode(null);
		node.copyFrom(this);
		return node;
	}

	@Override
	protected void copyFrom(SqlStatement2 statement) {
		super.copyFrom(statement);
		SelectNode node = (SelectNode) statement;
		// Lists and conditions are copied through their own clone() methods; null stays null.
		this.columns = node.columns == null ? null : (ColumnList<Column>) node.columns.clone();
		this.where = node.where == null ? null : (Condition) node.where.clone();
		this.having = node.having == null ? null : (Condition) node.having.clone();
		this.joins = node.joins == null ? null : (ColumnList<Join>) node.joins.clone();
		this.selectItems = node.selectItems == null ? null : (ColumnList<SelectItem>) node.selectItems.clone();
		this.tables = node.tables == null ? null : (ColumnList<ObjectName>) node.tables.clone();
		// Order items are not copied: the list is rebuilt and seeded from the first copied table,
		// so order items the source holds beyond that seed are absent in the copy.
		this.orderItems = node.orderItems == null ? null : new ColumnList<OrderItem>();
		if (this.tables != null && this.tables.size() > 0) {
			QueryUtil.addOrderItem(this.orderItems, this.tables.get(0));
		}
		this.distinct = node.distinct;
		this.nested = node.nested;
	}
}

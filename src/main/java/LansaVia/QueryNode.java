package LansaVia;

import java.util.ArrayList;
import java.util.List;

public final class QueryNode extends ObjectName implements ColumnContainer, QueryPart {
    // schema, table and name hold the catalog, schema and table name (parts[0..2])
    private final String[] parts;
    private final String schema;
    private final String table;
    private final String name;
    private final String alias;
    private final OrderItem orderItem;
    private final QueryNode parent;
    private final SubQuery nestedQuery;
    private final ResultPair resultPair;
    private final ColumnScope columnScope;
    private final NodeSource source;
    private int level;
    private NodeAttributes extra;
    private ColumnContainer container;
    private final ColumnList<SelectItem> arguments;

    private QueryNode(Builder builder) {
        this.parts = builder.parts;
        this.schema = builder.schema;
        this.table = builder.table;
        this.name = builder.name;
        this.alias = builder.alias;
        this.resultPair = builder.resultPair;
        this.orderItem = builder.orderItem;
        this.parent = builder.parent;
        this.nestedQuery = builder.nestedQuery;
        this.columnScope = builder.columnScope;
        this.source = builder.source;
        this.level = builder.level;
        this.extra = builder.extra;
        this.container = builder.container;
        this.arguments = builder.arguments;
    }


    public static QueryNode of(String name) {
        return new Builder("____").withAlias(name).build();
    }

    @Override
    public Object clone() {
        return new Builder(this.name)
                .setParts(this.parts.clone())
                .withAlias(this.alias)
                .withArguments(this.arguments)
                .setOrderItem(this.orderItem != null ? (OrderItem) this.orderItem.clone() : null)
                .setParent(this.parent != null ? (QueryNode) this.parent.clone() : null)
                .setNestedQuery(this.nestedQuery != null ? (SubQuery) this.nestedQuery.clone() : null)
                .setResultPair(this.resultPair)
                .setColumnScope(this.columnScope)
                .setSource(this.source)
                .setExtra(this.extra)
                .setContainer(this.container != null ? (ColumnContainer) this.container.clone() : null)
                .build();
    }

    public String getCatalog() {
        return this.schema;
    }

    public String getSchema() {
        return this.table;
    }

    public String getTable() {
        return this.name;
    }

    /** The arguments of a table-valued function, or null. */
    public ColumnList<SelectItem> getArguments() {
        return this.arguments;
    }

    public ObjectName getNested() {
        return this.parent;
    }

    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.alias;
    }

    public OrderItem getOrderItem() {
        return this.orderItem;
    }

    public QueryNode getParent() {
        return this.parent;
    }

    public SubQuery getNestedQuery() {
        return this.nestedQuery;
    }

    public ResultPair getResultPair() {
        return this.resultPair;
    }

    public String toDottedName() {
        return toDottedName('\u0000');
    }

    public String toDottedName(char quoteChar) {
        return toDottedName(quoteChar, quoteChar);
    }

    public String toDottedName(char frontQuoteChar, char rearQuoteChar) {
        if ((this.schema == null) && (this.table == null)) {
            return wrapName(frontQuoteChar, rearQuoteChar);
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < this.parts.length; i++) {
            if (this.parts[i] == null) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            if (!CommonUtil.isEmpty(this.parts[i])) {
                if (frontQuoteChar != 0) {
                    sb.append(frontQuoteChar);
                }
                sb.append(this.parts[i]);
                if (rearQuoteChar != 0) {
                    sb.append(rearQuoteChar);
                }
            }
            // parts beyond the first three are placed in front of the earlier ones
            if (i < 3) {
                list.add(sb.toString());
            } else {
                list.add(i - 3, sb.toString());
            }
        }
        return CommonUtil.join(".", list);
    }

    private String wrapName(char frontQuoteChar, char rearQuoteChar) {
        if (frontQuoteChar != 0) {
            return frontQuoteChar + this.name + rearQuoteChar;
        }
        return this.name;
    }


    public String getDisplayName() {
        String result = getName();
        if (!NameCheck.accepts(result))
            result = this.alias != null ? this.alias : result;
        return result;
    }

    public String[] getParts() {
        return parts;
    }

    public QueryNode getRoot() {
        if (parent != null) {
            return parent.getRoot();
        } else {
            if (nestedQuery != null) {
                QueryNode nestedRoot = nestedQuery.getSourceNode();
                if (nestedRoot != null) {
                    return nestedRoot.getRoot();
                }
            }
            return this;
        }
    }

    public ColumnScope getColumnScope() {
        return this.columnScope;
    }

    public NodeSource getSource() {
        return this.source;
    }

    public NodeAttributes getExtra() {
        return this.extra;
    }


    public void accept(QueryNodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    public boolean hasNestedQuery() {
        return this.nestedQuery != null;
    }

    public boolean hasParent() {
        return this.parent != null;
    }

    public boolean hasResultPair() {
        return this.resultPair != null;
    }

    /**
     * 如果没有子查询、父层节点、排序项，则只是一个简单的块
     */
    public boolean isSimple() {
        return !hasNestedQuery() && !hasParent() && !hasOrderItem();
    }

    /**
     * 判断name是否是一个占位符
     */
    public boolean isPlaceholder() {
        return CommonUtil.isSame(this.name, "____");
    }

    public boolean hasOrderItem() {
        return getOrderItem() != null;
    }

    public boolean hasColumnScope() {
        return this.columnScope != null;
    }

    /**
     * 判断节点是否含有与名称不同的别名
     */
    public boolean hasDistinctAlias() {
        boolean distinct = getName() == null ? getAlias() != null : (getName() != null)
                && (getAlias() != null)
                && (!getName().equals(getAlias()));
        return distinct;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static Builder builder(QueryNode node) {
        return new Builder(node);
    }

    public static Builder builder(String schema, String table, String name) {
        return new Builder(schema, table, name);
    }

    public static Builder create(String catalog, String schema, String table) {
        return new Builder(catalog, schema, table);
    }

    public static NestedQueryBuilder nestedQueryBuilder(SubQuery query) {
        return new NestedQueryBuilder(query);
    }

    public static NestedJoinBuilder nestedJoinBuilder(QueryNode parent) {
        return new NestedJoinBuilder(parent);
    }

    public static final class NestedJoinBuilder {
        private String alias = null;
        private final QueryNode parent;

        public NestedJoinBuilder(QueryNode parent) {
            this.parent = parent;
        }

        public NestedJoinBuilder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public QueryNode build() {
            return new QueryNode.Builder("NESTED_JOIN").withAlias(this.alias).setParent(this.parent).build();
        }
    }

    public static final class NestedQueryBuilder {
        private String alias = null;
        private final SubQuery query;

        public NestedQueryBuilder(SubQuery query) {
            this.query = query;
        }

        public NestedQueryBuilder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public QueryNode build() {
            return new QueryNode.Builder("NESTED_QUERY").withAlias(this.alias).setNestedQuery(this.query).build();
        }
    }

    public static final class Builder {
        private String name;
        private String alias = null;
        private ResultPair resultPair = null;
        private String schema = null;
        private String table = null;
        private OrderItem orderItem = null;
        private QueryNode parent = null;
        private SubQuery nestedQuery = null;
        private ColumnScope columnScope = null;
        private NodeSource source = null;
        private String[] parts = null;
        private int level = -1;
        private NodeAttributes extra = null;
        private ColumnContainer container = null;
        private ColumnList<SelectItem> arguments = null;

        public Builder(String name) {
            this.name = name;
        }

        public Builder(String schema, String table, String name) {
            this.schema = schema;
            this.table = table;
            this.name = name;
        }

        public Builder(QueryNode node) {
            this.name = node.getName();
            this.alias = node.getAlias();
            this.resultPair = node.getResultPair();
            this.schema = node.schema;
            this.table = node.table;
            this.orderItem = node.getOrderItem();
            this.parent = node.getParent();
            this.nestedQuery = node.getNestedQuery();
            this.columnScope = node.getColumnScope();
            this.source = node.getSource();
            this.parts = node.getParts().clone();
            this.level = node.level;
            this.extra = node.extra;
            this.container = node.container;
            this.arguments = node.arguments;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder withAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder withArguments(ColumnList<SelectItem> arguments) {
            this.arguments = arguments;
            return this;
        }

        public Builder setResultPair(ResultPair resultPair) {
            this.resultPair = resultPair;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setTable(String table) {
            this.table = table;
            return this;
        }

        public Builder setOrderItem(OrderItem orderItem) {
            this.orderItem = orderItem;
            return this;
        }

        public Builder setParent(QueryNode parent) {
            this.parent = parent;
            return this;
        }

        public Builder setNestedQuery(SubQuery nestedQuery) {
            this.nestedQuery = nestedQuery;
            return this;
        }

        public Builder setColumnScope(ColumnScope columnScope) {
            this.columnScope = columnScope;
            return this;
        }

        public Builder setSource(NodeSource source) {
            this.source = source;
            return this;
        }

        public Builder setParts(String[] parts) {
            this.parts = parts;
            return this;
        }


        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setExtra(NodeAttributes extra) {
            this.extra = extra;
            return this;
        }

        public Builder setContainer(ColumnContainer container) {
            this.container = container;
            return this;
        }

        public QueryNode build() {
            if (parts == null) {
                parts = new String[]{schema, table, name};
            } else {
                schema = CommonUtil.coalesce(schema, parts[0]);
                parts[0] = schema;

                table = CommonUtil.coalesce(table, parts[1]);
                parts[1] = table;

                parts[2] = name;
            }

            if (alias == null) {
                alias = name;
            }

            return new QueryNode(this);
        }
    }
}

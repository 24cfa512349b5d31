package LansaVia;

import java.util.List;

/**
 * Writes statements and expressions back as SQL text. Names are written bare when they are plain
 * words and not reserved, else in double quotes; string literals in single quotes; parameter
 * markers as written ("?", "@p1"). BETWEEN comes back as ">= AND <=", "!=" as "<>".
 */
public class SqlWriter {
    protected final StringBuilder sql = new StringBuilder();

    public static SqlWriter getInstance() {
        return new SqlWriter();
    }

    /** The statement alone as SQL text. */
    public String write(SqlStatement2 statement) throws Exception {
        this.sql.setLength(0);
        statement.serialize(this);
        return this.sql.toString();
    }

    /** Adds the statement to the text written so far, after "; ". */
    public void append(SqlStatement2 statement) throws Exception {
        if (this.sql.length() > 0) {
            this.sql.append("; ");
        }
        statement.serialize(this);
    }

    public String getSql() {
        return this.sql.toString();
    }

    public SqlWriter write(String text) {
        this.sql.append(text);
        return this;
    }

    public SqlWriter writeName(String name) {
        if (name.matches("[A-Za-z_#][A-Za-z0-9_#$@]*") && !ParserUtils.isReserved(name)) {
            return write(name);
        }
        return write("\"" + name.replace("\"", "\"\"") + "\"");
    }

    /** The table's dotted name, without alias. */
    public void writeText(ObjectName table) {
        String[] parts = ((QueryNode) table).getParts();
        boolean first = true;
        for (int i = 3; i < parts.length + 3; i++) {
            // parts beyond the first three come first (see QueryNode.toDottedName)
            String part = parts[i < parts.length ? i : i - parts.length];
            if (part != null) {
                write(first ? "" : ".").writeName(part);
                first = false;
            }
        }
    }

    /** A FROM item: the table (or nested query or join) with its alias and the joins after it. */
    public void writeTable(ObjectName table) {
        QueryNode node = (QueryNode) table;
        if (node.hasNestedQuery()) {
            write("(").writeStatement(node.getNestedQuery().getSource());
            write(")");
        } else if (node.hasParent()) {
            write("(").writeTable(node.getParent());
            write(")");
        } else {
            writeText(node);
            if (node.getArguments() != null) {
                write("(").writeList(node.getArguments());
                write(")");
            }
        }
        if (node.hasDistinctAlias()) {
            write(" AS ").writeName(node.getAlias());
        }
        if (node.hasJoin()) {
            Join join = node.getJoin();
            write(" " + join.type + " ").writeTable(join.getRightItem());
            if (join.condition != null) {
                write(" ON ").writeItem(join.condition);
            }
        }
    }

    public void writeList(List<? extends SelectItem> items) {
        for (int i = 0; i < items.size(); i++) {
            write(i > 0 ? ", " : "").writeItem(items.get(i));
        }
    }

    /** An expression or condition. */
    public SqlWriter writeItem(SelectItem item) {
        if (item instanceof ParameterExpression) {
            write(((ParameterExpression) item).getName());
        } else if (item instanceof ValueLiteral) {
            write(DocumentParser.toXmlString((ValueLiteral) item, EncodingLevel.DEFAULT));
        } else if (item instanceof ItemArray) {
            write("(").writeList(java.util.Arrays.asList(((ItemArray) item).getItems()));
            write(")");
        } else if (item instanceof SubQuery) {
            write("(").writeStatement(((SubQuery) item).getSource());
            write(")");
        } else if (item instanceof Comparison) {
            Comparison c = (Comparison) item;
            ComparisonOperator op = c.getOperator();
            writeItem(c.getLeft()).write(" " + (op == ComparisonOperator.NOT_EQUAL ? "<>" : c.getOperatorName()) + " ");
            writeItem(c.getRight());
        } else if (item instanceof BinaryCondition) {
            BinaryCondition b = (BinaryCondition) item;
            writeOperand(b.getLeft(), b.getOperator());
            write(b.getOperator() == LogicalOperator.And ? " AND " : " OR ");
            writeOperand(b.getRight(), b.getOperator());
        } else if (item instanceof NotCondition) {
            write("NOT ").writeOperand(((NotCondition) item).getCondition(), null);
        } else if (item instanceof Schema) {
            Schema f = (Schema) item;
            write(f.getName() + "(" + (f.distinct ? "DISTINCT " : "")).writeList(f.getArguments());
            write(")");
        } else if (item instanceof DerivedColumn) {
            writeItem(((DerivedColumn) item).getExpression());
        } else if (item instanceof ColumnReference) {
            ColumnReference c = (ColumnReference) item;
            if (c.qualifier != null) {
                if (((QueryNode) c.qualifier).hasDistinctAlias()) {
                    writeName(c.qualifier.getAlias());
                } else {
                    writeText(c.qualifier);
                }
                write(".");
            }
            if (c instanceof AbstractMatchRule) {
                write(c.getName());
            } else {
                writeName(c.getName());
            }
        }
        return this;
    }

    /** A condition inside AND/OR/NOT, in parentheses where the parser would group it otherwise. */
    private SqlWriter writeOperand(SelectItem item, LogicalOperator parent) {
        boolean paren = item instanceof BinaryCondition
                && (parent == null || (parent == LogicalOperator.And && ((BinaryCondition) item).getOperator() == LogicalOperator.Or));
        write(paren ? "(" : "").writeItem(item);
        return write(paren ? ")" : "");
    }

    private void writeColumns(List<? extends Column> columns) {
        for (int i = 0; i < columns.size(); i++) {
            ColumnReference c = (ColumnReference) columns.get(i);
            write(i > 0 ? ", " : "").writeItem(c);
            if (c.alias != null) {
                write(" AS ").writeName(c.alias);
            }
        }
    }

    private void writeNames(List<? extends Column> columns) {
        for (int i = 0; i < columns.size(); i++) {
            write(i > 0 ? ", " : "").writeName(columns.get(i).getName());
        }
    }

    private void writeDefinition(Column2 c, boolean withType) {
        writeName(c.name);
        if (withType) {
            write(" " + c.type + (c.size == null ? "" : "(" + c.size + (c.scale == null ? "" : ", " + c.scale) + ")"));
            write(c.notNull ? " NOT NULL" : "");
        }
    }

    private void writeGroup(String clause, List<GroupItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        write(clause);
        for (int i = 0; i < items.size(); i++) {
            write(i > 0 ? ", " : "").writeItem(items.get(i).getExpression());
            write(items.get(i).isDescending() ? " DESC" : "");
        }
    }

    /** Any parsed statement but TRUNCATE, which writes itself (serialize). */
    public SqlWriter writeStatement(SqlStatement2 statement) {
        if (statement instanceof SelectNode) {
            SelectNode s = (SelectNode) statement;
            write(s.isDistinct() ? "SELECT DISTINCT " : "SELECT ").writeColumns(s.getColumns());
            for (int i = 0; s.getTables() != null && i < s.getTables().size(); i++) {
                write(i > 0 ? ", " : " FROM ").writeTable(s.getTables().get(i));
            }
            if (s.getWhere() != null) {
                write(" WHERE ").writeItem(s.getWhere());
            }
            writeGroup(" GROUP BY ", s.getGroupBy());
            if (s.getHaving() != null) {
                write(" HAVING ").writeItem(s.getHaving());
            }
            writeGroup(" ORDER BY ", s.getOrderBy());
            if (s.getRowLimit() != null) {
                write(" LIMIT ").writeItem(s.getRowLimit());
            }
            if (s.getRowOffset() != null) {
                write(" OFFSET ").writeItem(s.getRowOffset());
            }
        } else if (statement instanceof InsertStatement) {
            InsertStatement s = (InsertStatement) statement;
            write("INSERT INTO ").writeText(s.getTable());
            if (!s.getColumns().isEmpty()) {
                write(" (").writeNames(s.getColumns());
                write(")");
            }
            if (s.source != null) {
                write(" ").writeStatement(s.source);
            } else {
                write(" VALUES (");
                for (int i = 0; i < s.getColumns().size(); i++) {
                    write(i > 0 ? ", " : "").writeItem(((ColumnValue) s.getColumns().get(i)).value);
                }
                write(")");
            }
        } else if (statement instanceof UpdateStatement) {
            UpdateStatement s = (UpdateStatement) statement;
            write("UPDATE ").writeText(s.getTable());
            if (s.source != null) {
                if (!s.columns.isEmpty()) {
                    write(" (").writeNames(s.columns);
                    write(")");
                }
                write(" ").writeStatement(s.source);
            } else {
                write(" SET ");
                for (int i = 0; i < s.columns.size(); i++) {
                    write(i > 0 ? ", " : "").writeName(s.columns.get(i).getName());
                    write(" = ").writeItem(((ColumnValue) s.columns.get(i)).value);
                }
            }
            if (s.where != null) {
                write(" WHERE ").writeItem(s.where);
            }
        } else if (statement instanceof DeleteStatement) {
            write("DELETE FROM ").writeText(statement.getTable());
            if (statement.getWhere() != null) {
                write(" WHERE ").writeItem(statement.getWhere());
            }
        } else if (statement instanceof ExecuteStatement) {
            write("EXECUTE ").writeText(statement.getTable());
            ColumnList<Column> params = statement.getColumns();
            for (int i = 0; i < params.size(); i++) {
                write(i > 0 ? ", @" : " @").write(params.get(i).getName() + " = ");
                writeItem(((ColumnValue) params.get(i)).value);
            }
        } else if (statement instanceof CreateTableStatement) {
            CreateTableStatement s = (CreateTableStatement) statement;
            write("CREATE " + (SettingsUtil.isEmpty(s.getModifier()) ? "" : s.getModifier() + " ") + "TABLE ");
            write(s.ifNotExists ? "IF NOT EXISTS " : "").writeText(s.getTable());
            String keys = ", PRIMARY KEY (";
            for (int i = 0; i < s.columns.size(); i++) {
                write(i > 0 ? ", " : " (").writeDefinition(s.columns.get(i), true);
            }
            for (Column2 column : s.columns) {
                if (column.primaryKey) {
                    write(keys).writeName(column.name);
                    keys = ", ";
                }
            }
            write(keys.equals(", ") ? "))" : ")");
        } else if (statement instanceof AlterTableStatement) {
            AlterTableStatement s = (AlterTableStatement) statement;
            write("ALTER TABLE " + (s.ifExists ? "IF EXISTS " : "")).writeText(s.getTable());
            AlterActionType type = s.getAction().getActionType();
            String action = type == AlterActionType.ADD_COLUMN ? "ADD " : type == AlterActionType.DROP_COLUMN ? "DROP COLUMN " : "ALTER COLUMN ";
            for (int i = 0; i < s.getAction().columns.size(); i++) {
                write(i == 0 ? " " + action : type == AlterActionType.ADD_COLUMN ? ", " : ", " + action);
                writeDefinition(s.getAction().columns.get(i), type != AlterActionType.DROP_COLUMN);
            }
        } else if (statement instanceof TableRequest) {
            write("DROP TABLE " + (((TableRequest) statement).ifExists ? "IF EXISTS " : "")).writeText(statement.getTable());
        } else if (statement instanceof TableStatement) {
            write("ALTER TABLE ").writeText(statement.getTable());
            write(" RENAME TO ").writeText(((RenameCommand) ((TableStatement) statement).getCommand()).getNewName());
        } else {
            throw new IllegalArgumentException(statement.getClass().getName());
        }
        return this;
    }
}

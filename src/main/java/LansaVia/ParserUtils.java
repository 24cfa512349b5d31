/*
 * Parses SQL text by recursive descent over a shared token stream, in which readNext looks at the
 * next token without taking it and readFirst takes it. parseStatement picks a statement parser
 * from the first keyword, and finishParse then checks that only an optional ";" is left.
 * Conditions are read by precedence: OR binds loosest, then AND, NOT, and single predicates, with
 * operand at the bottom. While it reads, the parser records each parameter marker in order in
 * parameters, and each qualified column of the SELECT being read in refs. The static
 * parseObjectName and finishParse are used by other statement classes with their own wrapper.
 */
package LansaVia;

import java.math.BigDecimal;

/**
 * The recursive-descent SQL parser behind SqlStatement.parse, and the helpers that the statement
 * classes share: reading an object name and checking the end of a statement.
 *
 * Grammar: SELECT [DISTINCT] [TOP n] columns [FROM tables and joins] [WHERE] [GROUP BY] [HAVING]
 * [ORDER BY] [LIMIT n [OFFSET m] | LIMIT m, n] [OFFSET m]; INSERT INTO t (cols) VALUES (...) or [(cols)]
 * SELECT; UPDATE t SET c = v, ... [WHERE] or UPDATE t [(cols)] SELECT; DELETE [FROM] t [WHERE];
 * EXEC[UTE] p [@name = value, ...]; CREATE [TEMP ...] TABLE; ALTER TABLE ADD/DROP/ALTER/RENAME TO;
 * DROP TABLE [IF EXISTS]; RENAME TABLE a TO b; TRUNCATE (TruncateTableStatement). Conditions:
 * OR, AND, NOT, parentheses, = <> != < > <= >=, [NOT] LIKE, [NOT] IN (list or SELECT),
 * [NOT] BETWEEN (kept as >= AND <=), IS [NOT] NULL.
 */
public final class ParserUtils {
    /**
     * Each word has a space on both sides, so isReserved matches whole words only: " ORDER " is
     * found, but a column named ORDERS is not, because " ORDERS " never occurs in the string.
     */
    private static final String RESERVED = " SELECT FROM WHERE GROUP BY HAVING ORDER LIMIT OFFSET JOIN INNER LEFT"
            + " RIGHT FULL OUTER CROSS ON AS AND OR NOT IN IS LIKE BETWEEN UNION EXCEPT INTERSECT SET VALUES INTO"
            + " TOP DISTINCT ASC DESC WITH FETCH FOR USING CASE WHEN THEN ELSE END EXISTS ";

    private final DocumentWrapper w;
    /** The parameter markers in the order they appear. */
    final ColumnList<ParameterExpression> parameters = new ColumnList<ParameterExpression>();
    /** The qualified columns of the SELECT being read, resolved against its tables at its end. */
    private ColumnList<ColumnReference> refs = new ColumnList<ColumnReference>();

    ParserUtils(DocumentWrapper wrapper) {
        this.w = wrapper;
    }

    static boolean isReserved(String word) {
        // The word is upper-cased before the search, so "from" and "From" are both reserved.
        return RESERVED.contains(" " + word.toUpperCase() + " ");
    }

    /** Reads a[.b[.c[...]]] into a table node: the last part is the name, then schema, catalog. */
    public static QueryNode parseObjectName(DocumentWrapper wrapper, ParseContext context) throws Exception {
        ColumnList<String> parts = new ColumnList<String>();
        // Reads at least one name and then one more after each dot, so "a.b.c" gives [a, b, c]; a
        // trailing dot with no name after it fails in name().
        do {
            parts.add(name(wrapper, "name"));
        } while (acceptSym(wrapper, "."));
        return nodeOf(parts);
    }

    private static QueryNode nodeOf(ColumnList<String> p) {
        int n = p.size();
        // Up to three parts are read from the right: the last is the table, the one before it the
        // schema, and the first of three the catalog. For example, ["dbo","t"] gives no catalog,
        // schema dbo and table t.
        if (n <= 3) {
            return QueryNode.builder(n == 3 ? p.get(0) : null, n >= 2 ? p.get(n - 2) : null, p.get(n - 1)).build();
        }
        String[] parts = new String[n];
        // For more than three parts, the last three come first and the leading ones follow. For
        // example, [a,b,c,d,e] becomes [c,d,e,a,b], and the table name is parts[2], which is e.
        for (int i = 0; i < n; i++) {
            // parts[0..2] are the last three names; the leading ones follow (see toDottedName)
            parts[i] = i < 3 ? p.get(n - 3 + i) : p.get(i - 3);
        }
        return QueryNode.builder(parts[2]).setParts(parts).build();
    }

    /** Checks that the statement ends here, after an optional ";". */
    public static void finishParse(SqlStatement2 statement, DocumentWrapper wrapper) throws Exception {
        // An optional ";" is taken first, so "SELECT 1;" and "SELECT 1" both pass, but "SELECT 1;
        // x" fails with "end" expected.
        acceptSym(wrapper, ";");
        Token token = wrapper.readNext();
        if (!token.isEmpty()) {
            throw unexpected(wrapper, token, "end");
        }
    }

    /**
     * Returns the error instead of throwing it, so that callers write "throw unexpected(...)",
     * which lets the compiler see that the branch ends.
     */
    private static DriverException unexpected(DocumentWrapper wrapper, Token token, String expected) throws Exception {
        return (DriverException) wrapper.getErrorMessage(DocumentParser.unexpectedText(!wrapper.isReady(), token, expected));
    }

    private DriverException fail(String expected) throws Exception {
        // The token is only peeked, so the message names the token that was found where the
        // expected text should be.
        return unexpected(this.w, this.w.readNext(), expected);
    }

    /** A name: a quoted identifier, or an unquoted one that is not a reserved word. */
    private static String name(DocumentWrapper wrapper, String expected) throws Exception {
        Token token = wrapper.readNext();
        // Quoted identifiers may be reserved words, so a quoted ORDER is a valid name while a bare
        // ORDER is not. The token is taken only when it passes the check.
        if (token.type != TokenType.Identifier || token.isEmpty() || (!token.quoted && isReserved(token.text))) {
            throw unexpected(wrapper, token, expected);
        }
        wrapper.readFirst();
        return token.text;
    }

    private static boolean isSym(DocumentWrapper wrapper, String symbol) throws Exception {
        return DocumentParser.isSymbol(wrapper.readNext(), symbol);
    }

    private static boolean acceptSym(DocumentWrapper wrapper, String symbol) throws Exception {
        if (isSym(wrapper, symbol)) {
            wrapper.readFirst();
            return true;
        }
        return false;
    }

    private boolean sym(String symbol) throws Exception {
        return isSym(this.w, symbol);
    }

    private boolean acceptSym(String symbol) throws Exception {
        return acceptSym(this.w, symbol);
    }

    private boolean is(String keyword) throws Exception {
        // Only peeks; accept below takes the keyword only when it matches, so optional keywords
        // cost nothing when they are absent.
        return this.w.readNext().isKeyword(keyword);
    }

    private boolean accept(String keyword) throws Exception {
        if (is(keyword)) {
            this.w.readFirst();
            return true;
        }
        return false;
    }

    private String name() throws Exception {
        return name(this.w, "name");
    }

    SqlStatement2 parseStatement() throws Exception {
        // The first keyword is peeked, not taken; each parse method takes it itself, either
        // through setQuery or, for EXEC and RENAME, through readFirst.
        Token token = this.w.readNext();
        SqlStatement2 statement;
        if (token.isKeyword("SELECT")) {
            statement = parseSelect();
        } else if (token.isKeyword("INSERT")) {
            statement = parseInsert();
        } else if (token.isKeyword("UPDATE")) {
            statement = parseUpdate();
        } else if (token.isKeyword("DELETE")) {
            statement = parseDelete();
        } else if (token.isKeyword("EXEC") || token.isKeyword("EXECUTE")) {
            statement = parseExec();
        } else if (token.isKeyword("CREATE")) {
            statement = parseCreate();
        } else if (token.isKeyword("ALTER")) {
            statement = parseAlter();
        } else if (token.isKeyword("DROP")) {
            statement = parseDrop();
        } else if (token.isKeyword("RENAME")) {
            this.w.readFirst();
            this.w.setQuery("TABLE");
            statement = parseRename(parseObjectName(this.w, null));
        } else if (token.isKeyword("TRUNCATE")) {
            // TRUNCATE is handed the wrapper and returns at once, so the end-of-statement check in
            // finishParse is not made by this method for it.
            return new TruncateTableStatement(this.w, null);
        } else {
            throw fail("statement");
        }
        finishParse(statement, this.w);
        return statement;
    }

    SelectNode parseSelect() throws Exception {
        // refs is saved and replaced, so the qualifiers of a nested SELECT are resolved only
        // against that SELECT's own tables; the outer list is restored before the return.
        ColumnList<ColumnReference> outer = this.refs;
        this.refs = new ColumnList<ColumnReference>();
        this.w.setQuery("SELECT");
        SelectNode node = new SelectNode(new NodeContext());
        node.setDistinct(accept("DISTINCT"));
        if (accept("TOP")) {
            // TOP n sets the same rowLimit as LIMIT; a later LIMIT overwrites it.
            node.rowLimit = operand();
        }
        ColumnList<Column> columns = new ColumnList<Column>();
        do {
            columns.add(selectColumn());
        } while (acceptSym(","));
        node.setColumns(columns);
        ColumnList<ObjectName> tables = new ColumnList<ObjectName>();
        ColumnList<Join> joins = new ColumnList<Join>();
        if (accept("FROM")) {
            do {
                tables.add(tableWithJoins(joins));
            } while (acceptSym(","));
        }
        node.setTables(tables);
        node.setJoins(joins);
        if (accept("WHERE")) {
            node.setWhere(condition());
        }
        if (accept("GROUP")) {
            this.w.setQuery("BY");
            node.setGroupBy(groupItems(false));
        }
        if (accept("HAVING")) {
            node.setHaving(condition());
        }
        if (accept("ORDER")) {
            this.w.setQuery("BY");
            node.setOrderBy(groupItems(true));
        }
        // The form LIMIT a, b means offset a and limit b. For example, "LIMIT 10, 5" first stores
        // 10 as the limit, then on the comma moves it to rowOffset and reads 5 as the limit.
        if (accept("LIMIT")) {
            node.rowLimit = operand();
            if (acceptSym(",")) {
                node.rowOffset = node.rowLimit;
                node.rowLimit = operand();
            }
        }
        if (accept("OFFSET")) {
            // An OFFSET after LIMIT replaces any offset set by "LIMIT a, b"; the ROWS or ROW after
            // it is optional.
            node.rowOffset = operand();
            if (!accept("ROWS")) {
                accept("ROW");
            }
        }
        // a qualifier naming a FROM table or its alias becomes that table
        for (ColumnReference ref : this.refs) {
            // Only a qualifier without a schema is looked up by name, so "t.col" can be bound to
            // the FROM table or alias t, while "s.t.col" keeps its own qualifier. A match rule
            // such as "t.*" gets the table as its parent too.
            ObjectName table = node.findColumn(ref.qualifier.getName());
            if (ref.qualifier.getSchema() == null && table != null) {
                ref.qualifier = table;
                if (ref instanceof AbstractMatchRule) {
                    ((AbstractMatchRule) ref).parent = (QueryNode) table;
                }
            }
        }
        this.refs = outer;
        return node;
    }

    private ColumnList<GroupItem> groupItems(boolean order) throws Exception {
        ColumnList<GroupItem> items = new ColumnList<GroupItem>();
        do {
            SelectItem item = operand();
            // Only ORDER BY takes ASC or DESC, and ASC is just skipped; every GROUP BY item is
            // stored as not descending.
            boolean descending = order && accept("DESC");
            if (order && !descending) {
                accept("ASC");
            }
            items.add(new GroupItem(item, descending));
        } while (acceptSym(","));
        return items;
    }

    private Column selectColumn() throws Exception {
        // A bare "*" needs no operand, while "t.*" comes back from operand as a WildcardMatch and
        // takes no alias.
        if (acceptSym("*")) {
            return new WildcardMatch();
        }
        SelectItem item = operand();
        if (item instanceof WildcardMatch) {
            return (Column) item;
        }
        String alias = alias();
        // A plain column keeps its own type with the alias set on it, while any other expression,
        // such as a literal or a function call, is wrapped in a DerivedColumn.
        if (item instanceof ColumnReference) {
            ((ColumnReference) item).alias = alias;
            return (Column) item;
        }
        return new DerivedColumn(item, alias);
    }

    /** AS name, or a name that is not a reserved word; null when there is none. */
    private String alias() throws Exception {
        if (accept("AS")) {
            Token token = this.w.readNext();
            // After AS, a string literal is allowed as the alias, for example AS 'Total';
            // otherwise a name is required.
            if (token.type == TokenType.Str) {
                this.w.readFirst();
                return token.text;
            }
            return name(this.w, "alias");
        }
        Token token = this.w.readNext();
        // Without AS, only an identifier that is quoted or not reserved is taken, so in "SELECT a
        // FROM t" the FROM is not read as an alias of a.
        if (token.type == TokenType.Identifier && !token.isEmpty() && (token.quoted || !isReserved(token.text))) {
            this.w.readFirst();
            return token.text;
        }
        return null;
    }

    /** A table reference followed by its joins, which are chained through ObjectName.setJoin. */
    private ObjectName tableWithJoins(ColumnList<Join> joins) throws Exception {
        // Joins are chained from left to right. For "a JOIN b ON x LEFT JOIN c ON y", a's join
        // points to b and b's join points to c, while the joins list holds both joins in that
        // order.
        ObjectName first = tableRef(joins);
        ObjectName last = first;
        String type;
        while ((type = joinType()) != null) {
            ObjectName right = tableRef(joins);
            Condition on = null;
            // CROSS joins have no ON; every other join type requires ON followed by a condition.
            if (!type.startsWith("CROSS")) {
                this.w.setQuery("ON");
                on = condition();
            }
            Join join = new Join(type, right, on);
            last.setJoin(join);
            joins.add(join);
            last = right;
        }
        return first;
    }

    private String joinType() throws Exception {
        // Returns the full join text: "JOIN", "INNER JOIN", "CROSS JOIN", "LEFT JOIN", or "LEFT
        // OUTER JOIN" and the same forms for RIGHT and FULL.
        if (accept("JOIN")) {
            return "JOIN";
        }
        String type = null;
        for (String word : new String[] { "INNER", "CROSS", "LEFT", "RIGHT", "FULL" }) {
            if (accept(word)) {
                type = word;
                break;
            }
        }
        if (type == null) {
            return null;
        }
        // OUTER is accepted only after LEFT, RIGHT or FULL; after any of these words the JOIN
        // keyword is required.
        if (!type.equals("INNER") && !type.equals("CROSS") && accept("OUTER")) {
            type += " OUTER";
        }
        this.w.setQuery("JOIN");
        return type + " JOIN";
    }

    private ObjectName tableRef(ColumnList<Join> joins) throws Exception {
        if (acceptSym("(")) {
            // "(SELECT ...) alias" becomes a sub-query table; any other parenthesized text is read
            // as a nested join, whose inner joins are added to the same flat joins list.
            if (is("SELECT")) {
                SubQuery query = new SubQuery(parseSelect());
                this.w.setOptions(")");
                return QueryNode.nestedQueryBuilder(query).setAlias(alias()).build();
            }
            ObjectName inner = tableWithJoins(joins);
            this.w.setOptions(")");
            return QueryNode.nestedJoinBuilder((QueryNode) inner).setAlias(alias()).build();
        }
        QueryNode.Builder builder = QueryNode.builder(parseObjectName(this.w, null));
        // A table name followed by "(" takes an argument list, which may be empty, as in t() or
        // t(1, @p).
        if (acceptSym("(")) {
            ColumnList<SelectItem> args = new ColumnList<SelectItem>();
            if (!sym(")")) {
                do {
                    args.add(operand());
                } while (acceptSym(","));
            }
            this.w.setOptions(")");
            builder.withArguments(args);
        }
        String alias = alias();
        return alias == null ? builder.build() : builder.withAlias(alias).build();
    }

    Condition condition() throws Exception {
        Condition condition = andCondition();
        // OR is left-associative: "a OR b OR c" becomes ((a OR b) OR c). AND is read below, so it
        // binds tighter.
        while (accept("OR")) {
            condition = new CompositeCondition(condition, LogicalOperator.Or, andCondition());
        }
        return condition;
    }

    private Condition andCondition() throws Exception {
        Condition condition = notCondition();
        while (accept("AND")) {
            condition = new CompositeCondition(condition, LogicalOperator.And, notCondition());
        }
        return condition;
    }

    private Condition notCondition() throws Exception {
        if (accept("NOT")) {
            // NOT calls itself, so "NOT NOT x" nests two NotConditions.
            return new NotCondition(notCondition());
        }
        return predicate();
    }

    private Condition predicate() throws Exception {
        if (sym("(")) {
            // A "(" is looked at together with the token after it. If SELECT follows, the
            // parenthesis starts a sub-query operand, as in "(SELECT ...) = x"; otherwise it
            // encloses a whole condition.
            Token[] next = this.w.readBatch(2);
            if (next.length < 2 || !next[1].isKeyword("SELECT")) {
                this.w.readFirst();
                Condition condition = condition();
                this.w.setOptions(")");
                return condition;
            }
        }
        SelectItem left = operand();
        if (accept("IS")) {
            boolean not = accept("NOT");
            // After IS [NOT] only the NULL token is accepted; "x IS 5" fails with NULL expected.
            if (this.w.readNext().type != TokenType.Null) {
                throw fail("NULL");
            }
            this.w.readFirst();
            return new NullCondition(left, not);
        }
        // This NOT belongs to LIKE, IN or BETWEEN and wraps the result; "x NOT = 1" fails.
        boolean not = accept("NOT");
        Condition condition;
        if (accept("LIKE")) {
            condition = new ComparisonCondition(left, ComparisonOperator.LIKE, operand());
        } else if (accept("IN")) {
            // IN takes either a SELECT or a non-empty list of operands inside the parentheses; the
            // list becomes a single ValueList operand.
            this.w.setOptions("(");
            SelectItem right;
            if (is("SELECT")) {
                right = new SubQuery(parseSelect());
            } else {
                ColumnList<SelectItem> items = new ColumnList<SelectItem>();
                do {
                    items.add(operand());
                } while (acceptSym(","));
                right = new ValueList(items.toArray(new SelectItem[0]));
            }
            this.w.setOptions(")");
            condition = new ComparisonCondition(left, ComparisonOperator.IN, right);
        } else if (accept("BETWEEN")) {
            SelectItem low = operand();
            this.w.setQuery("AND");
            SelectItem high = operand();
            // BETWEEN is kept as two comparisons that share the left operand: "x BETWEEN 1 AND 5"
            // becomes x >= 1 AND x <= 5.
            condition = new CompositeCondition(new ComparisonCondition(left, ComparisonOperator.BIGGER_EQUAL, low),
                    LogicalOperator.And, new ComparisonCondition(left, ComparisonOperator.SMALLER_EQUAL, high));
        } else if (not) {
            throw fail("LIKE, IN or BETWEEN");
        } else {
            condition = new ComparisonCondition(left, comparisonOperator(), operand());
        }
        return not ? new NotCondition(condition) : condition;
    }

    private ComparisonOperator comparisonOperator() throws Exception {
        Token token = this.w.readNext();
        if (token.type == TokenType.Operator) {
            // The two arrays are matched by index; "==" is accepted as a synonym of "=", and "!="
            // as a synonym of "<>".
            String[] ops = { "=", "==", "<>", "!=", ">", ">=", "<", "<=" };
            ComparisonOperator[] values = { ComparisonOperator.EQUAL, ComparisonOperator.EQUAL,
                ComparisonOperator.NOT_EQUAL, ComparisonOperator.NOT_EQUAL, ComparisonOperator.BIGGER,
                ComparisonOperator.BIGGER_EQUAL, ComparisonOperator.SMALLER, ComparisonOperator.SMALLER_EQUAL };
            for (int i = 0; i < ops.length; i++) {
                if (ops[i].equals(token.text)) {
                    this.w.readFirst();
                    return values[i];
                }
            }
        }
        throw fail("comparison operator");
    }

    /**
     * A literal, a parameter, a column (t.col, t.*), a function call, a sub-query in parentheses
     * or a parenthesized operand.
     */
    SelectItem operand() throws Exception {
        Token token = this.w.readNext();
        if (token.type == TokenType.Str || token.type == TokenType.Null) {
            this.w.readFirst();
            return new ValueLiteral(token.type == TokenType.Str ? token.text : null);
        }
        if (token.type == TokenType.Number) {
            this.w.readFirst();
            return new ValueLiteral(number(token.text));
        }
        // Each marker is added to parameters in reading order, so the first "?" in the text is
        // parameters.get(0).
        if (token.type == TokenType.Parameter) {
            this.w.readFirst();
            ParameterExpression parameter = new ParameterExpression(token.text);
            this.parameters.add(parameter);
            return parameter;
        }
        // A leading sign is joined to the number that follows it: "-" and "5" give the text "-5",
        // and so the literal -5 as a Long.
        if (sym("-") || sym("+")) {
            this.w.readFirst();
            Token number = this.w.readNext();
            if (number.type != TokenType.Number) {
                throw fail("number");
            }
            this.w.readFirst();
            return new ValueLiteral(number(token.text + number.text));
        }
        if (acceptSym("(")) {
            SelectItem item = is("SELECT") ? new SubQuery(parseSelect()) : operand();
            this.w.setOptions(")");
            return item;
        }
        if (token.type != TokenType.Identifier || token.isEmpty()) {
            throw fail("expression");
        }
        // Unquoted TRUE and FALSE, in any case, become Boolean literals; quoted, they are names.
        if (!token.quoted && (token.textEquals("TRUE") || token.textEquals("FALSE"))) {
            this.w.readFirst();
            return new ValueLiteral(Boolean.valueOf(token.text.equalsIgnoreCase("TRUE")));
        }
        Token[] next = this.w.readBatch(2);
        // next[0] is the current token and next[1] the one after it; an unquoted name followed
        // directly by "(" is read as a function call.
        if (!token.quoted && next.length == 2 && next[1].type == TokenType.Open) {
            return function();
        }
        ColumnList<String> parts = new ColumnList<String>();
        parts.add(name());
        while (acceptSym(".")) {
            if (acceptSym("*")) {
                WildcardMatch all = new WildcardMatch(nodeOf(parts));
                this.refs.add(all);
                return all;
            }
            parts.add(name());
        }
        // The last part is the column and the rest is its qualifier, so "s.t.col" gives column col
        // of table t in schema s. Only qualified references go into refs, to be resolved when the
        // SELECT ends.
        String column = parts.remove(parts.size() - 1);
        ColumnReference ref = new ColumnReference(column, parts.isEmpty() ? null : nodeOf(parts));
        if (ref.qualifier != null) {
            this.refs.add(ref);
        }
        return ref;
    }

    private Schema function() throws Exception {
        // Takes the function name; "(" is next. COUNT(*) gives a single WildcardMatch argument,
        // and f() gives no arguments.
        String function = this.w.readFirst().text;
        this.w.setOptions("(");
        ColumnList<SelectItem> args = new ColumnList<SelectItem>();
        boolean distinct = false;
        if (acceptSym("*")) {
            args.add(new WildcardMatch());
        } else if (!sym(")")) {
            // DISTINCT is accepted only before the first argument, as in COUNT(DISTINCT a).
            distinct = accept("DISTINCT");
            do {
                args.add(operand());
            } while (acceptSym(","));
        }
        this.w.setOptions(")");
        return new Schema(function, args, distinct);
    }

    private static Object number(String text) {
        BigDecimal value = new BigDecimal(text);
        try {
            // Integer text that fits in a long becomes a Long; anything else becomes a BigDecimal.
            // For example, "12" gives 12L, "1.5" gives a BigDecimal, and "99999999999999999999"
            // overflows longValueExact and so stays a BigDecimal.
            return text.matches("[-+]?\\d+") ? Long.valueOf(value.longValueExact()) : value;
        } catch (ArithmeticException e) {
            return value;
        }
    }

    private ColumnList<String> nameList() throws Exception {
        ColumnList<String> names = new ColumnList<String>();
        this.w.setOptions("(");
        do {
            names.add(name());
        } while (acceptSym(","));
        this.w.setOptions(")");
        return names;
    }

    private static ColumnList<Column> columnsOf(ColumnList<String> names) {
        ColumnList<Column> columns = new ColumnList<Column>();
        // A null list gives no columns; each column is created with a null value, to be filled
        // from a SELECT.
        for (int i = 0; names != null && i < names.size(); i++) {
            columns.add(new ColumnValue(names.get(i), null));
        }
        return columns;
    }

    private InsertStatement parseInsert() throws Exception {
        this.w.setQuery("INSERT");
        accept("INTO");
        InsertStatement statement = new InsertStatement(null);
        statement.setTable(parseObjectName(this.w, null));
        ColumnList<String> names = null;
        Token[] next = this.w.readBatch(2);
        // "(" starts a column list unless SELECT comes right after it, so "INSERT INTO t (SELECT
        // ...)" is read as a parenthesized source.
        if (sym("(") && (next.length < 2 || !next[1].isKeyword("SELECT"))) {
            names = nameList();
        }
        if (is("SELECT") || sym("(")) {
            boolean paren = acceptSym("(");
            statement.source = parseSelect();
            if (paren) {
                this.w.setOptions(")");
            }
            statement.setColumns(columnsOf(names));
            return statement;
        }
        this.w.setQuery("VALUES");
        this.w.setOptions("(");
        ColumnList<Column> columns = new ColumnList<Column>();
        do {
            // VALUES needs a column list and exactly one value per column. With (a, b), "VALUES
            // (1)" fails with "," expected and "VALUES (1, 2, 3)" fails at the third value with
            // ")" expected.
            if (names == null || columns.size() >= names.size()) {
                throw fail(")");
            }
            columns.add(new ColumnValue(names.get(columns.size()), operand()));
        } while (acceptSym(","));
        if (columns.size() < names.size()) {
            throw fail(",");
        }
        this.w.setOptions(")");
        statement.setColumns(columns);
        return statement;
    }

    private UpdateStatement parseUpdate() throws Exception {
        this.w.setQuery("UPDATE");
        UpdateStatement statement = new UpdateStatement(null);
        statement.setTable(parseObjectName(this.w, null));
        if (!accept("SET")) {
            // Without SET, the statement takes an optional column list and a SELECT as its source.
            statement.columns = columnsOf(sym("(") ? nameList() : null);
            statement.source = parseSelect();
            return statement;
        }
        do {
            String column = name();
            // A dotted target such as t.c keeps only its last part, c.
            while (acceptSym(".")) {
                column = name();
            }
            this.w.setOptions("=");
            statement.columns.add(new ColumnValue(column, operand()));
        } while (acceptSym(","));
        if (accept("WHERE")) {
            statement.where = condition();
        }
        return statement;
    }

    private DeleteStatement parseDelete() throws Exception {
        this.w.setQuery("DELETE");
        // FROM is optional, so "DELETE t WHERE ..." is read the same as "DELETE FROM t WHERE ...".
        accept("FROM");
        DeleteStatement statement = new DeleteStatement(null);
        statement.setTable(parseObjectName(this.w, null));
        if (accept("WHERE")) {
            statement.where = condition();
        }
        return statement;
    }

    private ExecuteStatement parseExec() throws Exception {
        this.w.readFirst();
        ExecuteStatement statement = new ExecuteStatement(null);
        statement.setTable(parseObjectName(this.w, null));
        // parameters are written @name = value or name = value
        Token first = this.w.readNext();
        // With no name after the procedure, the statement ends with no parameters.
        if (first.isEmpty() || first.type != TokenType.Parameter && first.type != TokenType.Identifier) {
            return statement;
        }
        do {
            Token name = this.w.readNext();
            // A name is either a bare identifier or an "@name" marker, whose "@" is removed. For
            // example, "EXEC p @a = 1, b = 'x'" binds a to 1 and b to 'x'; a "?" marker is
            // rejected.
            if (name.type != TokenType.Identifier && (name.type != TokenType.Parameter || !name.text.startsWith("@"))) {
                throw fail("@name");
            }
            this.w.readFirst();
            this.w.setOptions("=");
            statement.parameters.add(new ColumnValue(name.type == TokenType.Identifier ? name.text : name.text.substring(1), operand()));
        } while (acceptSym(","));
        return statement;
    }

    private CreateTableStatement parseCreate() throws Exception {
        this.w.setQuery("CREATE");
        CreateTableStatement statement = new CreateTableStatement(null);
        StringBuilder modifier = new StringBuilder();
        while (!is("TABLE")) {
            Token token = this.w.readNext();
            // Only TEMP, TEMPORARY, GLOBAL and LOCAL may come before TABLE. They are joined in
            // upper case, so "global temporary" gives the modifier "GLOBAL TEMPORARY".
            if (!token.isKeyword("TEMP") && !token.isKeyword("TEMPORARY") && !token.isKeyword("GLOBAL")
                    && !token.isKeyword("LOCAL")) {
                throw fail("TABLE");
            }
            modifier.append(modifier.length() > 0 ? " " : "").append(this.w.readFirst().text.toUpperCase());
        }
        this.w.readFirst();
        statement.setModifier(modifier.toString());
        if (accept("IF")) {
            this.w.setQuery("NOT");
            this.w.setQuery("EXISTS");
            statement.ifNotExists = true;
        }
        statement.setTable(parseObjectName(this.w, null));
        this.w.setOptions("(");
        do {
            if (accept("PRIMARY")) {
                this.w.setQuery("KEY");
                // A table-level PRIMARY KEY marks matching columns already in the list, so only
                // columns defined before it in the text can be marked.
                for (String key : nameList()) {
                    for (Column2 column : statement.columns) {
                        column.primaryKey |= SettingsUtil.matches(column.name, key);
                    }
                }
            } else {
                statement.columns.add(columnDefinition());
            }
        } while (acceptSym(","));
        this.w.setOptions(")");
        return statement;
    }

    /** name type [(size[, scale])] [NOT NULL | NULL] [PRIMARY KEY] */
    private Column2 columnDefinition() throws Exception {
        Column2 column = new Column2();
        column.name = name();
        StringBuilder type = new StringBuilder(name(this.w, "type"));
        Token token;
        // The type may span several bare words, for example DOUBLE PRECISION. The loop stops at
        // NOT, PRIMARY, a quoted name, NULL or any symbol such as "(".
        while ((token = this.w.readNext()).type == TokenType.Identifier && !token.isEmpty() && !token.quoted
                && !token.isKeyword("NOT")
                && !token.isKeyword("PRIMARY")) {
            type.append(' ').append(this.w.readFirst().text);
        }
        column.type = type.toString();
        if (acceptSym("(")) {
            // Size and scale are kept as raw token text: DECIMAL(10,2) gives size "10" and scale
            // "2".
            column.size = this.w.readFirst().text;
            if (acceptSym(",")) {
                column.scale = this.w.readFirst().text;
            }
            this.w.setOptions(")");
        }
        if (accept("NOT")) {
            // NOT only checks that NULL follows; the check just below then takes that NULL, and it
            // also takes a plain NULL written without NOT.
            if (this.w.readNext().type != TokenType.Null) {
                throw fail("NULL");
            }
            column.notNull = true;
        }
        if (this.w.readNext().type == TokenType.Null) {
            this.w.readFirst();
        }
        if (accept("PRIMARY")) {
            this.w.setQuery("KEY");
            column.primaryKey = true;
        }
        return column;
    }

    private SqlStatement2 parseAlter() throws Exception {
        this.w.setQuery("ALTER");
        this.w.setQuery("TABLE");
        boolean ifExists = accept("IF");
        if (ifExists) {
            this.w.setQuery("EXISTS");
        }
        QueryNode table = parseObjectName(this.w, null);
        if (accept("RENAME")) {
            return parseRename(table);
        }
        // An action that is neither ADD nor DROP requires ALTER. ColumnSet marks ADD and DROP, and
        // ALTER leaves both marks false.
        String action = accept("ADD") ? "ADD" : accept("DROP") ? "DROP" : null;
        if (action == null) {
            this.w.setQuery("ALTER");
            action = "ALTER";
        }
        ColumnList<Column2> columns = new ColumnList<Column2>();
        do {
            if (!columns.isEmpty()) {
                // After a comma the action word may be repeated or left out: "ADD a INT, ADD b
                // INT" and "ADD a INT, b INT" read the same. COLUMN is always optional.
                accept(action);
            }
            accept("COLUMN");
            if (action.equals("DROP")) {
                // DROP needs only the column name; ADD and ALTER read a full column definition.
                Column2 column = new Column2();
                column.name = name();
                columns.add(column);
            } else {
                columns.add(columnDefinition());
            }
        } while (acceptSym(","));
        AlterTableStatement statement = new AlterTableStatement(ifExists,
                new ColumnSet(columns, action.equals("ADD"), action.equals("DROP")));
        statement.setTable(table);
        return statement;
    }

    /** [RENAME TABLE table | ALTER TABLE table RENAME] TO name */
    private TableStatement parseRename(QueryNode table) throws Exception {
        this.w.setQuery("TO");
        TableStatement statement = new TableStatement(null);
        statement.setTable(table);
        // The new name is read as a full dotted object name, so it may carry a schema.
        statement.setCommand(new RenameCommand(parseObjectName(this.w, null)));
        return statement;
    }

    private TableRequest parseDrop() throws Exception {
        this.w.setQuery("DROP");
        this.w.setQuery("TABLE");
        TableRequest statement = new TableRequest(null);
        // IF must be followed by EXISTS, which sets ifExists; the table name is read after it.
        if (accept("IF")) {
            this.w.setQuery("EXISTS");
            statement.ifExists = true;
        }
        statement.setObjectName(parseObjectName(this.w, null));
        return statement;
    }
}

/*
 * Translates a parsed SQL condition into export filter text in one of two forms: a parenthesized
 * expression that names each column by its quoted "statement" property (internal mode), or a bare
 * concatenation of column, operator and quoted value (plain mode). buildWhere and buildCriteria
 * wrap the recursive appendCriteriaWithOptions, which silently drops comparisons, ORs and NOTs it
 * cannot express, and drops a whole logical node when either side yields nothing. Separate walkers
 * pull single values out of the same condition tree: an id list as JSON, an equality value, an
 * UpdatedAt value and SubmittedAt bounds as Unix seconds. Two static tables, filled the first time
 * the constructor runs, limit which columns plain mode may filter per object. Each instance keeps
 * an excluded-column map and an export-token flag that persists across calls on that instance.
 */
package LansaVia;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances hold per-instance state (the excluded-column map and exportTokenUsed), while the
 * allowed-column tables are static and shared by all instances.
 */
public class ExportFilterBuilder extends FilterBuilderBase {
    /**
     * Set when any comparison on exportToken is processed and never cleared in this class; once
     * true, every later logical node whose two sides both produce text throws the bulk export
     * error, on this call or any later call on the same instance.
     */
    private boolean exportTokenUsed = false;
    /**
     * Keys are lower-cased pseudo-column names, bare or object-qualified such as "object.column";
     * values keep the original spelling but only the keys are read, by containsKey in
     * appendCriteriaWithOptions.
     */
    private Hashtable<String, String> excludedColumns;
    public ExportFilterBuilder() {
        excludedColumns = new Hashtable<String, String>();
        
        // Every entry of the PseudoColumns setting becomes an excluded key except
        // campaignElement.campaignId and formId (compared lower-cased), so comparisons on those
        // two still reach the filter.
        String[] cols = DriverSettings.current.getStringList(SettingKey.PseudoColumns);
        for (int i = 0; i < cols.length; i++)
            // ignore campaignElement.campaignId and formId 
            if ( !cols[i].toLowerCase().equals("campaignelement.campaignid") &&
                 !cols[i].toLowerCase().equals("formid") )
                excludedColumns.put(cols[i].toLowerCase(), cols[i]);
        // Both static tables are built only while still null, so later constructions reuse them;
        // isColumnAllowed returns true when columnsByObject is null, so the allow-list takes
        // effect only after a constructor has run.
        initColumnTable();
        initEmptyColumnTable();
    }
    
    /**
     * Joins the select-list column names with ";" and no leading separator, e.g. columns A, B, C
     * give "A;B;C"; returns "" when sql, its select or its column list is null.
     */
    protected String joinFetchedColumns (SqlStatement sql) {
        StringBuffer result = new StringBuffer();
        if (sql != null && sql.getSelect() != null && sql.getSelect().getColumns() != null)
            for (Column col : sql.getSelect().getColumns())
                if (result.length() > 0)
                    result.append(";").append(col.getName());
                else
                    result.append(col.getName());
        return result.toString();
    }
    
    /**
     * Passes forSynchronization as false, so date values go through without the time-zone
     * adjustment.
     */
    protected String buildWhere(SqlStatement sql, ResultList columnProperties, boolean useInternalColumnNames) 
        throws DriverException {
        
        return buildWhereWithOptions(sql, columnProperties, useInternalColumnNames, false);
    }
    
    /**
     * In internal mode the condition renders wrapped in parentheses, and exactly one leading and
     * one trailing character are stripped: a single comparison yields "(x='1')" of length 7 and
     * substring(1, 6) gives "x='1'"; a result of two characters or fewer returns "". Plain mode
     * returns the text unchanged. sql.getSelect() is dereferenced without a null check once a
     * condition exists.
     */
    protected String buildWhereWithOptions(SqlStatement sql, ResultList columnProperties, boolean useInternalColumnNames, boolean forSynchronization) 
        throws DriverException {
        
        StringBuilder result = new StringBuilder();
        if (sql != null && columnProperties != null && sql.getStatement() != null && sql.getStatement().getCondition() != null)
            appendCriteriaWithOptions(sql.getStatement().getCondition(), result, columnProperties, sql.getSelect().getColumns(), sql.getSelect().getTableName(), useInternalColumnNames, forSynchronization);
        if (useInternalColumnNames) {
            if (result.length() > 2)
                return result.substring(1, result.length()-1);
            else 
                return "";
        } else {
            return result.toString();
        }        
    }

    /**
     * Same outer-parenthesis stripping as buildWhereWithOptions but for one condition node; it
     * always renders with forSynchronization false.
     */
    protected String buildCriteria(SelectItem criteria, ResultList columnProperties, ColumnList<Column> allSelectItems, String sqlObject, boolean useInternalColumnNames) 
        throws DriverException {

        StringBuilder result = new StringBuilder();
        appendCriteria(criteria, result, columnProperties, allSelectItems, sqlObject, useInternalColumnNames);
        if (useInternalColumnNames) {
            if (result.length() > 2)
                return result.substring(1, result.length()-1);
            else 
                return "";
        } else {
            return result.toString();
        }        
    }
    
    /**
     * Public entry point that renders without the synchronization time adjustment.
     */
    public void appendCriteria(SelectItem criteria, StringBuilder result, ResultList columnProperties, ColumnList<Column> allSelectItems, String sqlObject, boolean useInternalColumnNames) 
        throws DriverException {
        
        appendCriteriaWithOptions(criteria, result, columnProperties, allSelectItems, sqlObject, useInternalColumnNames, false);
    }
    
    /**
     * Recursively renders one condition node into result; an unsupported node either appends
     * nothing or, where setLength(0) is used, empties result, which the parent logical node reads
     * as "skip this branch". Callers pass a fresh builder, so clearing it never removes unrelated
     * text.
     */
    public void appendCriteriaWithOptions(SelectItem criteria, StringBuilder result, ResultList columnProperties, ColumnList<Column> allSelectItems, String sqlObject, boolean useInternalColumnNames, boolean forSynchronization) 
        throws DriverException {

        if (criteria instanceof LogicalCondition) {
            LogicalCondition logicalCond = (LogicalCondition)criteria;
            String op = null;
            // AND always maps to " AND "; OR is kept only in internal mode and only when sqlObject
            // does not start with "Activity_" (case-sensitive here), otherwise the entire OR
            // subtree is dropped. Any other operator leaves op null.
            switch (logicalCond.getOperator()) {
                case And :
                    op = " AND "; break;
                case Or : 
                    if (useInternalColumnNames)
                        if (sqlObject.startsWith("Activity_"))
                            return;
                        else
                            op = " OR ";
                    else
                        return;
                    break;
                default :
                    break;
            }
            // Each side renders into its own builder so the parent can see whether both produced
            // text before committing anything to result.
            StringBuilder left = new StringBuilder(), right = new StringBuilder();
            appendCriteriaWithOptions(logicalCond.getLeft(), left, columnProperties, allSelectItems, sqlObject, useInternalColumnNames, forSynchronization);
            appendCriteriaWithOptions(logicalCond.getRight(), right, columnProperties, allSelectItems, sqlObject, useInternalColumnNames, forSynchronization);

            // The opening parenthesis is written before the emptiness check; if a side is empty,
            // setLength(0) removes it together with the rest of result.
            if (useInternalColumnNames)
                result.append("(");
            // Both sides are required, so an AND with one unsupported side drops the whole AND: in
            // plain mode "a = 1 AND b LIKE 'x'" renders nothing, because LIKE is rejected there.
            // In plain mode the two sides are joined without an operator, so "a='1'" and "b='2'"
            // become "a='1'b='2'".
            if (left.length() > 0 && right.length() > 0) {
                result.append(left.toString());
                if (useInternalColumnNames)
                    result.append(op);
                result.append(right.toString());
                // The check runs after both children rendered, so an exportToken comparison seen
                // anywhere in this tree or in an earlier call makes any combined node fail.
                if (exportTokenUsed) {
                    throw ErrorMessages.newError("Bulk export failed: {0}",
                        new Object[] {"The filter must be specified when the export definition is created, not when it used to retrieve data."});
                }
            } else {
                result.setLength(0);
                return;
            }
            if (useInternalColumnNames)
                result.append(")");
            return;
        } else if (criteria instanceof NotCondition) {
            return;
        }
        // Every node that is neither logical nor NOT is cast to Comparison; a node of any other
        // type throws ClassCastException here.
        Comparison compareCriteria = (Comparison)criteria;
        // A comparison with a derived column on either side is dropped.
        if (compareCriteria.getLeft() instanceof DerivedColumn || compareCriteria.getRight() instanceof DerivedColumn)
            return;
        String op = compareCriteria.getOperatorName();
        // Accepted operators: the symbolic ones and IS / IS NOT matched exactly, IN
        // case-insensitively, and LIKE only in internal mode; anything else is dropped.
        if (!op.equals("IS") && !op.equals("IS NOT") && !op.equals("=") && !op.equals("!=") && !op.equals(">") && 
            !op.equals("<") && !op.equals(">=") && 
            !op.equals("<=") && !op.equalsIgnoreCase("in") &&
            !(op.equalsIgnoreCase("LIKE") && useInternalColumnNames)) {
            
            return;
        }
        // Resolves a select-list alias to its real column name; when several non-derived columns
        // share the alias, the last one in the list wins.
        String leftCriteriaString = compareCriteria.getLeftName();
        for (Column c : allSelectItems)
            if (c instanceof DerivedColumn == false && c.getAlias().equals(leftCriteriaString))
                leftCriteriaString = c.getName();
        // Matches the excluded map by bare column or by "object.column", both lower-cased, e.g.
        // "Contact.Foo" checks "foo" and "contact.foo".
        if (excludedColumns.containsKey(leftCriteriaString.toLowerCase()) || 
            excludedColumns.containsKey((sqlObject + "." + leftCriteriaString).toLowerCase())) {
            
            return;
        }
        // The per-object allow-list from columnsByObject applies only in plain mode.
        if (!useInternalColumnNames) {
            if (!isColumnAllowed(leftCriteriaString, sqlObject))
                return;
        }
        // In plain mode, a != comparison on Form.Name is dropped, while other Form.Name operators
        // pass.
        if (!useInternalColumnNames && leftCriteriaString.equalsIgnoreCase("Name") &&
            sqlObject.equalsIgnoreCase("Form") && op.equals("!=")) {
            
            return;
        }
        // In plain mode, range comparisons on Account.ID are dropped; =, !=, IS and IN still pass.
        if (!useInternalColumnNames && leftCriteriaString.equalsIgnoreCase("ID") &&
            sqlObject.equalsIgnoreCase("Account")) {
            
            if (op.equals(">") || op.equals(">=") || op.equals("<") || op.equals("<="))
                return;
        }
        // In internal mode, Type is dropped for ExternalActivity and for objects whose name starts
        // with "activity_", compared case-insensitively here, unlike the case-sensitive prefix
        // test on OR.
        if (useInternalColumnNames && leftCriteriaString.equalsIgnoreCase("Type") && 
            (sqlObject.toLowerCase().startsWith("activity_") || 
             SettingsUtil.equalsIgnoreCase(sqlObject, "ExternalActivity"))) {
            
            return;
        }
        // In internal mode, no comparison on LeadScoringModel is rendered.
        if (useInternalColumnNames && SettingsUtil.equalsIgnoreCase(sqlObject, "LeadScoringModel")) {
            return;
        }
        // The flag is set before the column lookups below, so it stays set even if a later step
        // drops or rejects this comparison.
        if (leftCriteriaString.equalsIgnoreCase("exportToken"))
            exportTokenUsed = true;
        // VARCHAR is the type for exportToken, which is never looked up in columnProperties.
        int type = Types.VARCHAR;
        boolean isId = useInternalColumnNames && leftCriteriaString.equalsIgnoreCase("id");
        // name written into the filter; leftCriteriaString keeps the column name for lookups
        String columnName = leftCriteriaString;
        // Any other column must exist in columnProperties or the call throws; pseudo-columns
        // flagged IsPseudoColumn are dropped after the lookup.
        if (!SettingsUtil.equalsIgnoreCase(columnName, "exportToken")) {
            if (!columnProperties.hasColumn(columnName))
                throw ErrorMessages.newError("Invalid column name '{0}'", new Object[] {columnName});
            ColumnInfo2 col = columnProperties.getColumn(columnName);
            type = col.getSqlType();
            if (type == -99)
                type = Types.VARCHAR;
            if (SettingsUtil.toBoolean(col.getProperty("IsPseudoColumn"), false))
                return;
            // Internal mode writes the column's "statement" property, falling back to
            // "other:statement", run through quoteValue; a column with neither throws the Bulk API
            // error.
            if (useInternalColumnNames) {
                String statement;
                if (!SettingsUtil.isEmpty(col.getProperty("statement")))
                    statement = col.getProperty("statement");
                else if (!SettingsUtil.isEmpty(col.getProperty("other:statement")))
                    statement = col.getProperty("other:statement");
                else
                    throw ErrorMessages.newError("The column {0} is not supported when using the Bulk API.", new Object[] {columnName});
                columnName = quoteValue(statement);
            } else if (!SettingsUtil.isEmpty(col.getProperty("selectcolumnname"))) {
                columnName = col.getProperty("selectcolumnname");
            }
        }
        // Date and timestamp columns accept only range comparisons here: =, != and uppercase IN
        // are dropped.
        if (type == Types.DATE || type == Types.TIMESTAMP) {
            if (op.equals("=") || op.equals("!=") || op.equals("IN"))
                return;
        }
        // In internal mode each comparison, including every item of an IN list, sits inside one
        // pair of parentheses.
        if (useInternalColumnNames) {
            result.append("(");
        }
        // The operator is re-read, upper-cased and mapped: LIKE to ~, IN and IS to =, IS NOT to
        // !=; the other operators are written as they are.
        op = compareCriteria.getOperatorName().toUpperCase();
        if (op.equals("LIKE")) {
            op = "~";
        } else if (op.equals("IN")) {
            op = "=";
        } else if (op.equals("IS")) {
            op = "=";
        } else if (op.equals("IS NOT")) {
            op = "!=";
        }
        SelectItem value;
        // Any failure reading the right operand is rethrown as a driver exception through
        // ErrorUtil.wrap.
        try {
            value = compareCriteria.getRight();
        } catch (Exception e) {
			throw ErrorUtil.wrap((Throwable) e);
        }
        // valueArray is used here only to handle IN operators in a coherent manner
        ItemArray valueArray;
        // A single right operand is wrapped in a one-item array so the loop below serves both IN
        // lists and plain comparisons.
        if (value instanceof ItemArray)
            valueArray = (ItemArray)value;
        else
            valueArray = new ItemArray(new SelectItem[] {value});
        for (int i = 0; i < valueArray.getItems().length; i = i + 1) {
            // For IN in internal mode the items are joined with " OR ", e.g. id IN (1, 2) gives
            // "(S='1' OR S='2')" with S the quoted statement; in plain mode the items are appended
            // back to back with no separator.
            if (useInternalColumnNames && SettingsUtil.equalsIgnoreCase(compareCriteria.getOperatorName(), "IN")) {
                if (i > 0)
                    result.append(" OR ");
            }
            value = valueArray.getItems()[i];
            // A null value, as in "x IS NULL" or a NULL inside an IN list, clears result, so the
            // comparison vanishes and a parent AND drops its whole node.
            if (value.getValue().isNull() == true) {
                result.setLength(0);
                return;
            }
            // Values are trimmed, so " abc " is sent as "abc".
            String strValue = value.getValue().asString("").trim();
            // For a subquery operand, the subquery's text becomes the value and the type is
            // re-derived from columnProperties, defaulting to VARCHAR.
            if (compareCriteria.isRightSubQuery()) {
                SubQuery c = (SubQuery)compareCriteria.getRight();
                if (c != null && c.getSource() != null) {
                    ValueType refDate = ValueType.STRING;
                    type = Types.VARCHAR;
                    if (columnProperties.hasColumn(leftCriteriaString) && columnProperties.getColumnType(leftCriteriaString) != -99)
                        type = columnProperties.getColumnType(leftCriteriaString);
                    strValue = c.getText();
                }
            }
            // Date values are parsed and normalized, shifted by adjustFromEst when synchronizing,
            // then formatted with SourceDatetimeStringFormat; if parsing or formatting throws, the
            // raw string is kept.
            if (type == Types.DATE || type == Types.TIMESTAMP) {
                // date literal; the original value is kept if it cannot be converted
                String formatted = "";
                try {
                    DateTimeValue d = DateTimeValue.parse(strValue, false, true).normalize();
                    if (forSynchronization)
                        d = EloquaRestBuilder.adjustFromEst(d);
                    // In plain mode "> d" is rewritten as ">= d" after d.increment(1), and "<= d"
                    // as "< d" after d.increment(1); >= and < are left as they are. Internal mode
                    // keeps the original operator.
                    if (!useInternalColumnNames) {
                        if (compareCriteria.getOperator() == ComparisonOperator.BIGGER) {
                            d.increment(1);
                            op = Comparison.operatorName(ComparisonOperator.BIGGER_EQUAL);
                        } else if (compareCriteria.getOperator() == ComparisonOperator.SMALLER_EQUAL) {
                            d.increment(1);
                            op = Comparison.operatorName(ComparisonOperator.SMALLER);
                        }
                    }
                    formatted = d.format(DriverSettings.current.getString(SettingKey.SourceDatetimeStringFormat));
                } catch (Exception e) {
                }
                if (formatted.equals("") == false)
                    strValue = formatted;
            }
            // Each item writes column then operator then value with no spaces, e.g. Name=' abc'
            // trimmed gives "Name='abc'".
            result.append(columnName).append(op);
            // An empty value after trimming, or after a failed date format, is written as ''.
            if (SettingsUtil.isEmpty(strValue)) {
                // no value
                result.append("''");
            } else {
                // The value is rendered as a string-token literal, its first and last characters
                // are stripped and doubled single quotes are replaced by a backslash-quote before
                // the value is re-wrapped; a rendered literal 'O''Neil' becomes 'O\'Neil'.
                strValue = DocumentWrapper.toXmlString(new Token(strValue, TokenType.Str));
                strValue = "'" + strValue.substring(1, strValue.length() - 1).replace("''", "\\'") + "'";
                result.append(strValue);
            }
        }
        if (useInternalColumnNames) {
            result.append(")");
        }
    }

    /**
     * Returns "" unless the root condition itself is an IN on the id column in plain mode.
     */
    protected String buildIdsWhere(SqlStatement sql, ResultList columnProperties, boolean useInternalColumnNames) 
        throws DriverException {
        
        StringBuilder result = new StringBuilder();
        if (sql != null && columnProperties != null && sql.getStatement() != null && sql.getStatement().getCondition() != null)
            appendIdsFilter(sql.getStatement().getCondition(), result, columnProperties, sql.getSelect().getColumns(), useInternalColumnNames);
        return result.toString();
    }
    
    /**
     * Looks only at a root Comparison and never descends into AND or OR, so "id IN (...) AND x =
     * 1" produces nothing; id IN (1, 2, 3) produces { "ids" : [1, 2, 3], "depth":"complete" } with
     * the values unquoted.
     */
    public void appendIdsFilter(SelectItem criteria, StringBuilder result, ResultList columnProperties, ColumnList<Column> allSelectItems, boolean useInternalColumnNames) 
        throws DriverException {
        if (criteria instanceof Comparison) {
            Comparison compareCriteria = (Comparison)criteria;
            // ignore if we are not using the IN connector
            if (!SettingsUtil.equalsIgnoreCase("in", compareCriteria.getOperatorName()))
                return;
            // ignore if we are using the internal column names
            if (useInternalColumnNames)
                return;
            // Same alias resolution as in appendCriteriaWithOptions: the last non-derived select
            // column whose alias matches supplies the name.
            String leftCriteriaString = compareCriteria.getLeftName();
            for (Column c : allSelectItems)
                if (c instanceof DerivedColumn == false && c.getAlias().equals(leftCriteriaString))
                    leftCriteriaString = c.getName();
            // ignore if criteria is not 'IN ID'
            if (!SettingsUtil.equalsIgnoreCase("id", leftCriteriaString))
                return;
            String strValue = "";
            // Errors raised while reading the values are rethrown as driver exceptions.
            try {
                if (compareCriteria.getRight() instanceof ItemArray) {
                    result.append("{ \"ids\" : ");
                    for (SelectItem value: ((ItemArray)compareCriteria.getRight()).getItems())
                        if (strValue.length() != 0)
                            strValue += ", " + value.getValue().asString("").trim();
                        else 
                            strValue += "[" + value.getValue().asString("").trim();
                    result.append(strValue + "], ");
                    result.append("\"depth\":\"complete\" }");
                }
            } catch (Exception e) {
                throw ErrorUtil.wrap((Throwable) e);
            }
        }
    }

    /**
     * Emits internalcolumnname for wildcard items and for expression items whose subquery is null
     * or has no source, joined with ","; other items are skipped, and an expression that is not a
     * SubQuery fails the cast.
     */
    public String buildSelectList(SqlStatement2 sql, ResultList columnProperties) 
        throws DriverException {
        
        StringBuffer result = new StringBuffer(200);
        if (sql instanceof SelectStatement) {
            for (Column selectItem : ((SelectStatement)sql).getColumns()) {
                // wildcard columns and expressions without a source are returned
                boolean selectColumn = false;
                if (selectItem.isWildcard()) {
                    selectColumn = true;
                } else if (selectItem.hasExpression()) {
                    SubQuery statement = (SubQuery)selectItem.getExpression();
                    if (statement == null || statement.getSource() == null)
                        selectColumn = true;
                }
                
                if (selectColumn) {
                    if (result.length() > 0)
                        result.append(",");
                    result.append(columnProperties.getColumn(selectItem.getName()).getProperty("internalcolumnname"));
                }
            }
        }
        return result.toString();
    }
    
    /**
     * Returns the value compared by equality with the named column on either side, or null when
     * there is no match, the name is empty or the statement has no condition.
     */
    protected String findEqualValue(SqlStatement sql, String name) {
        if (SettingsUtil.isEmpty(name))
            return null;
        if (sql == null || 
            sql.getStatement() == null || sql.getStatement().getCondition() == null)
            return null;
        
        // The walk is breadth-first over both AND and OR nodes, so a shallower match wins and a
        // match inside an OR branch also counts.
        Vector stack = new Vector();
        stack.add(sql.getStatement().getCondition());
        while (stack.size() > 0) {
            SelectItem criteria = (SelectItem)stack.remove(0);
            if (criteria instanceof Comparison) {
                Comparison eq = (Comparison)criteria;
                if (eq.getOperator() == ComparisonOperator.EQUAL && 
                    eq.getLeft() instanceof Column &&
                    SettingsUtil.equalsIgnoreCase(((Column)eq.getLeft()).getName(), name)) {
                    
                    // The column sits on the left, so the right operand's value is returned as a
                    // string, or null when it has none.
                    return eq.getRight().getValue().asString((String)null);
                } else if (eq.getOperator() == ComparisonOperator.EQUAL &&
                           eq.getRight() instanceof Column &&
                           SettingsUtil.equalsIgnoreCase(((Column)eq.getRight()).getName(), name)) {
                    
                    return eq.getLeft().getValue().asString((String)null);
                }
            } else if (criteria instanceof LogicalCondition) {
                LogicalCondition logical = (LogicalCondition)criteria;
                stack.add(logical.getLeft());
                stack.add(logical.getRight());
            }
        }
        return null;
    }
    
    /**
     * Inspects only a root comparison: "UpdatedAt = v" or "UpdatedAt >= v" returns v, while the
     * same comparison nested inside an AND returns null.
     */
    protected String findUpdatedAtValue(SqlStatement sql, ResultList columnProperties) 
        throws DriverException {
        
        if (sql == null || columnProperties == null ||
            sql.getStatement() == null || sql.getStatement().getCondition() == null)
            return null;
        Condition cond = sql.getStatement().getCondition();
        if (cond instanceof Comparison) {
            Comparison eq = (Comparison)cond;
            if (eq.getLeft() instanceof Column &&
                SettingsUtil.equalsIgnoreCase(((Column)eq.getLeft()).getName(), "UpdatedAt") &&
                (eq.getOperator() == ComparisonOperator.EQUAL || eq.getOperator() == ComparisonOperator.BIGGER_EQUAL)) {
                    
                return eq.getRight().getValue().asString((String)null);
            }
        }
        return null;
    }

    /**
     * Only for tables whose name starts with "form_", case-insensitively; returns the first
     * SubmittedAt lower bound found in breadth-first order as inclusive Unix seconds, or null.
     */
    protected String findSubmittedAtLowerBound(SqlStatement sql, ResultList columnProperties) 
        throws DriverException {
        
        if (sql == null || columnProperties == null ||
            sql.getStatement() == null || sql.getStatement().getCondition() == null ||
            sql.getStatement().getTable() == null ||
            !sql.getStatement().getTable().getName().toLowerCase().startsWith("form_"))
            return null;
        Condition cond = sql.getStatement().getCondition();
        Vector stack = new Vector();
        stack.add(cond);
        while (stack.size() > 0) {
            // Only AND nodes are expanded, so a bound inside an OR branch is ignored.
            SelectItem node = (SelectItem)stack.remove(0);
            // descend only through AND nodes
            if (node instanceof Comparison) {
                Comparison eq = (Comparison)node;
                if ((eq.getOperator() == ComparisonOperator.BIGGER || eq.getOperator() == ComparisonOperator.BIGGER_EQUAL) &&
                    eq.getLeft() instanceof Column &&
                    SettingsUtil.equalsIgnoreCase(((Column)eq.getLeft()).getName(), "SubmittedAt")) {
                    
                    String str = eq.getRight().getValue().asString((String)null);
                    if (SettingsUtil.isEmpty(str))
                        return null;
                    long unixTime;
                    // An exclusive bound becomes inclusive: "> t" with toUnixTime(t) = 1000
                    // returns "1001", while ">= t" returns "1000".
                    if (eq.getOperator() == ComparisonOperator.BIGGER)
                        unixTime = EloquaRestBuilder.toUnixTime(str) + 1;
                    else 
                        unixTime = EloquaRestBuilder.toUnixTime(str);
                    return unixTime + "";
                }
            } else if (node instanceof LogicalCondition) {
                if (((LogicalCondition)node).getOperator() == LogicalOperator.And) {
                    stack.add(((LogicalCondition)node).getLeft());
                    stack.add(((LogicalCondition)node).getRight());
                }
            }
        }
        return null;
    }
    
    /**
     * Mirror of findSubmittedAtLowerBound for < and <=; the result is an exclusive upper bound in
     * Unix seconds.
     */
    protected String findSubmittedAtUpperBound(SqlStatement sql, ResultList columnProperties) 
        throws DriverException {
        
        if (sql == null || columnProperties == null ||
            sql.getStatement() == null || sql.getStatement().getCondition() == null ||
            sql.getStatement().getTable() == null ||
            !sql.getStatement().getTable().getName().toLowerCase().startsWith("form_"))
            return null;
        Condition cond = sql.getStatement().getCondition();
        Vector stack = new Vector();
        stack.add(cond);
        while (stack.size() > 0) {
            SelectItem node = (SelectItem)stack.remove(0);
            // descend only through AND nodes
            if (node instanceof Comparison) {
                Comparison eq = (Comparison)node;
                if ((eq.getOperator() == ComparisonOperator.SMALLER || eq.getOperator() == ComparisonOperator.SMALLER_EQUAL) &&
                    eq.getLeft() instanceof Column &&
                    SettingsUtil.equalsIgnoreCase(((Column)eq.getLeft()).getName(), "SubmittedAt")) {
                    
                    String str = eq.getRight().getValue().asString((String)null);
                    if (SettingsUtil.isEmpty(str))
                        return null;
                    long unixTime;
                    // "< t" with toUnixTime(t) = 1000 returns "1000", while "<= t" returns "1001",
                    // so both become "before this second".
                    if (eq.getOperator() == ComparisonOperator.SMALLER)
                        unixTime = EloquaRestBuilder.toUnixTime(str);
                    else 
                        unixTime = EloquaRestBuilder.toUnixTime(str) + 1;
                    return unixTime + "";
                }
            } else if (node instanceof LogicalCondition) {
                if (((LogicalCondition)node).getOperator() == LogicalOperator.And) {
                    stack.add(((LogicalCondition)node).getLeft());
                    stack.add(((LogicalCondition)node).getRight());
                }
            }
        }
        return null;
    }


    /**
     * Object name to columns that plain mode may filter; shared across instances and filled once.
     */
    private static Hashtable<String, String[]> columnsByObject;
    private static Hashtable<String, String[]> emptyColumnsByObject;

    /**
     * Generates a hashtable with allowed fields per object
     */ 
    private static void initColumnTable() {
        // Object names and column names are both matched case-insensitively by isColumnAllowed; an
        // object absent from the table allows every column, and an object with an empty array
        // allows none.
        if (columnsByObject == null) {
            columnsByObject = new Hashtable<String, String[]>();
            
            String[] Account = { "id", "name", "createdAt", "city", "country" };
            columnsByObject.put("Account", Account);
            String[] AccountView = { "id", "name", "createdAt", "updatedAt" };
            columnsByObject.put("AccountView", AccountView);
            String[] Campaign = { "id", "name", "createdAt", "updatedAt", "StartAt", "EndAt", 
                "campaignCategory", "crmId", "currentStatus" };
            columnsByObject.put("Campaign", Campaign);
            String[] Contact = { "id", "createdAt", "name", "Email Address", "Last Name" };
            columnsByObject.put("Contact", Contact);
            String[] Email = { "id", "name", "createdAt", "updatedAt", "emailGroupId", 
                "updatedByUserId", "createdByUserId", "contentSource" };
            columnsByObject.put("Email", Email);
            String[] ExternalAsset = { "Id", "Name", "CreatedAt", "UpdatedAt" };
            columnsByObject.put("ExternalAsset", ExternalAsset);
            String[] pageTag = { "Name", "UpdatedAt", "CreatedAt" };
            columnsByObject.put("pageTag", pageTag);
            String[] SecurityGroup = { "Acronym", "CreatedAt", "CreatedByName", "Id", "Name", "UpdatedAt", "UpdatedByName" };
            columnsByObject.put("SecurityGroup", SecurityGroup);
            
            String[] AccountField = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("AccountField", AccountField);
            
            String[] AccountGroup = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("AccountGroup", AccountGroup);
            
            String[] CampaignField = {"ID", "Name", "DisplayIndex", "CreatedAt"};
            columnsByObject.put("CampaignField", CampaignField);
            
            String[] CampaignFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("CampaignFolder", CampaignFolder);
            
            String[] ContactField = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactField", ContactField);
            
            String[] ContactFilter = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactFilter", ContactFilter);
            
            String[] ContactFilterFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactFilterFolder", ContactFilterFolder);
            
            String[] ContactList = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactList", ContactList);
            
            String[] ContactListFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactListFolder", ContactListFolder);
            
            String[] ContactScoringModelFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactScoringModelFolder", ContactScoringModelFolder);
            
            String[] ContactSegment = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactSegment", ContactSegment);
            
            String[] ContactSegmentFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactSegmentFolder", ContactSegmentFolder);
            
            String[] ContactView = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContactView", ContactView);
            
            String[] ContentSection = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContentSection", ContentSection);
            
            String[] ContentSectionFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ContentSectionFolder", ContentSectionFolder);
            
            String[] CustomObjects = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("CustomObjects", CustomObjects);
            
            String[] DynamicContent = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("DynamicContent", DynamicContent);
            
            String[] DynamicContentFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("DynamicContentFolder", DynamicContentFolder);
            
            String[] EmailFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("EmailFolder", EmailFolder);
            
            String[] EmailFooter = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("EmailFooter", EmailFooter);
            
            String[] EmailFooterFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("EmailFooterFolder", EmailFooterFolder);
            
            String[] EmailGroup = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("EmailGroup", EmailGroup);
            
            String[] EmailHeader = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("EmailHeader", EmailHeader);
            
            String[] EmailHeaderFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("EmailHeaderFolder", EmailHeaderFolder);
            
            String[] Event = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Event", Event);
            
            String[] ExternalType = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ExternalType", ExternalType);
            
            String[] FieldMerge = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("FieldMerge", FieldMerge);
            
            String[] FieldMergeFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("FieldMergeFolder", FieldMergeFolder);
            
            String[] Folder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Folder", Folder);
            
            String[] Form = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Form", Form);
            
            String[] FormFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("FormFolder", FormFolder);
            
            String[] Hyperlink = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Hyperlink", Hyperlink);
            
            String[] HyperlinkFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("HyperlinkFolder", HyperlinkFolder);
            
            String[] Image = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Image", Image);
            
            String[] ImageFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ImageFolder", ImageFolder);
            
            String[] ImportedFile = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ImportedFile", ImportedFile);
            
            String[] ImportedFileFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("ImportedFileFolder", ImportedFileFolder);
            
            String[] LandingPage = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("LandingPage", LandingPage);
            
            String[] LandingPageFolder = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("LandingPageFolder", LandingPageFolder);
            
            String[] Microsite = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Microsite", Microsite);
            
            String[] OptionList = {"ID", "Name"};
            columnsByObject.put("OptionList", OptionList);
            
            String[] PageTagGroup = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("PageTagGroup", PageTagGroup);
            
            String[] Program = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Program", Program);
            
            String[] Style = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Style", Style);
            
            String[] Template = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("Template", Template);
            
            // An empty array means every plain-mode comparison on this object is dropped.
            String[] TemplateCategory = {};
            columnsByObject.put("TemplateCategory", TemplateCategory);
            
            String[] TrackedUrl = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("TrackedUrl", TrackedUrl);
            
            String[] User = {"ID", "Name", "CreatedAt", "UpdatedAt"};
            columnsByObject.put("User", User);
            
            String[] VisitorProfileField = {};
            columnsByObject.put("VisitorProfileField", VisitorProfileField);
        }
    }
    
    /**
     * Registers objects with an empty column list
     */ 
    private static void initEmptyColumnTable() {
        // Filled once, like columnsByObject; its Hashtable keys are case-sensitive, unlike the
        // case-insensitive scan isColumnAllowed uses for columnsByObject.
        if (emptyColumnsByObject == null) {
            emptyColumnsByObject = new Hashtable<String, String[]>();
            String[] CustomObjects = {};
            emptyColumnsByObject.put("CustomObjects", CustomObjects);
            String[] SecurityGroupUser = {};
            emptyColumnsByObject.put("securityGroupUser", SecurityGroupUser);
        }
    }
    
    /**
     * Scans the keys linearly for the first case-insensitive object match and then checks the
     * column against its list, e.g. Account with "City" gives true, Account with "updatedAt" gives
     * false, and an object missing from the table gives true.
     */
    private static boolean isColumnAllowed(String columnName, String objectTable) {
        if (columnsByObject != null) {
            Enumeration<String> objects = columnsByObject.keys();
            while (objects.hasMoreElements()) {
                String object = objects.nextElement();
                if (SettingsUtil.equalsIgnoreCase(objectTable, object)) {
                    String[] allowedColumns = columnsByObject.get(object);
                    for (int i = 0; i < allowedColumns.length; i++) {
                        if (SettingsUtil.equalsIgnoreCase(columnName, allowedColumns[i]))
                            return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Wraps the value in single quotes, doubling every backslash and single quote: a\b'c becomes
     * 'a\\b''c'; an empty value gives ''.
     */
    private static String quoteValue( String value ) {
        StringBuilder sb = new StringBuilder("'");
        for(int i = 0; i < value.length(); i++) {
            char aChar = value.charAt(i);
            if (aChar == '\\') {
                sb.append('\\');
            } else if (aChar == '\'') {
                sb.append('\'');
            }
            sb.append(aChar);
        }
        sb.append("'");
        return sb.toString();
    }
    
}

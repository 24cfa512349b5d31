package LansaVia;

/**
 * A table reference: catalog, schema and table name, an alias, and the join that follows it in
 * FROM. QueryNode is the one kind of it.
 */
public abstract class ObjectName {
    /**
     * The next join in the FROM chain: for "a JOIN b", a's join leads to b. Null ends the chain.
     */
    private Join join;

    public abstract String getCatalog();

    public abstract String getSchema();

    public abstract String getTable();

    public abstract String getName();

    public abstract String getAlias();

    /** The inner table of a nested join "(a JOIN b) x", or null. */
    public abstract ObjectName getNested();

    /** catalog.schema.table, leaving out empty parts. */
    public String getQualifiedName() {
        StringBuilder sb = new StringBuilder();
        // Parts SettingsUtil.isEmpty reports are skipped without leaving dots: no catalog, schema
        // "dbo" and table "t" give "dbo.t".
        for (String part : new String[] { getCatalog(), getSchema(), getTable() }) {
            if (!SettingsUtil.isEmpty(part)) {
                sb.append(sb.length() > 0 ? "." : "").append(part);
            }
        }
        return sb.toString();
    }

    public String getFullName() {
        return getQualifiedName();
    }

    public boolean hasJoin() {
        return this.join != null;
    }

    public Join getJoin() {
        return this.join;
    }

    public void setJoin(Join join) {
        this.join = join;
    }

    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    public static QueryNode.Builder of(String catalog, String schema, String table) {
        return QueryNode.builder(catalog, schema, table);
    }

    /** Reads a dotted, possibly quoted name such as a.b.c or [a b].c; other text is one name. */
    public static ObjectName parse(String name) {
        try {
            DocumentWrapper wrapper = new DocumentWrapper(name);
            QueryNode node = ParserUtils.parseObjectName(wrapper, null);
            // Accepted only when the whole text was the name. Leftover text, as in "a b", falls
            // through.
            if (wrapper.readNext().isEmpty()) {
                return node;
            }
        } catch (Exception e) {
            // not a dotted name: taken as one name below
        }
        // On a parse error or leftover text, the whole string, unsplit, becomes the table name.
        return QueryNode.builder(name).build();
    }
}

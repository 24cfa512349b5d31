package LansaVia;

/**
 * A function call such as COUNT(*), MAX(x) or VERSION(). Its name is the function name; in a
 * select list it may carry an alias.
 */
public class Schema extends DerivedColumn {
    private final String function;
    private ColumnList<SelectItem> arguments;
    final boolean distinct;

    public Schema(String function, ColumnList<SelectItem> arguments, boolean distinct) {
        super(null, null);
        this.function = function;
        this.arguments = arguments;
        this.distinct = distinct;
    }

    @Override
    public String getName() {
        return this.function;
    }

    /** The column the function is called on: "*" for COUNT(*), else the first argument. */
    public String getColumnName() {
        // A call with no argument, such as VERSION(), has no column, so this gives null.
        if (this.arguments.isEmpty()) {
            return null;
        }
        SelectItem arg = this.arguments.get(0);
        // An argument that is not a column gives its SQL text, for example "*" for COUNT(*).
        return arg instanceof Column ? ((Column) arg).getName() : arg.toString();
    }

    public ColumnList<SelectItem> getArguments() {
        return this.arguments;
    }

    @Override
    public SqlValue getValue() {
        return SqlValue.getNullValue();
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
        // The function node is visited first, then each argument in list order.
        for (SelectItem arg : this.arguments) {
            arg.accept(visitor);
        }
    }

    @Override
    public Object clone() {
        Schema copy = (Schema) super.clone();
        // Each argument is cloned into a new list, so the copy shares no argument list or argument
        // node with this one.
        copy.arguments = new ColumnList<SelectItem>();
        for (SelectItem arg : this.arguments) {
            copy.arguments.add((SelectItem) arg.clone());
        }
        return copy;
    }
}

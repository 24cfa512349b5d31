package LansaVia;

/**
 * A parameter marker, "?" or "@name". Its value is the one bound through SqlStatement
 * (setParameter or bind); it is NULL until then. It is written back as the marker.
 */
public class ParameterExpression extends ValueLiteral {
    private final String name;

    public ParameterExpression(String name) {
        // The value starts as NULL. setValue replaces it when the statement's parameters are
        // bound.
        super(null);
        this.name = name;
    }

    /** The marker text: "?" or "@name". */
    public String getName() {
        return this.name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

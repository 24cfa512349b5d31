package LansaVia;

/**
 * A value for the parameter of the given name ("@p1" or "p1").
 */
public class Parameter {
    /**
     * Either form, with or without the leading "@", as the caller wrote it.
     */
    private final String name;
    private final Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }
}

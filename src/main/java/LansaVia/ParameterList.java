package LansaVia;

import java.util.ArrayList;

/**
 * Parameter values by name; SqlStatement.bind gives them to the statement's markers.
 */
public class ParameterList extends ArrayList<Parameter> {
    /**
     * Keeps insertion order. Duplicate names are not checked here.
     */
    public ParameterList() {
    }

    public ParameterList(int capacity) {
        super(capacity);
    }
}

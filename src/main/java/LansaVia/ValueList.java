package LansaVia;

/**
 * The value list of IN (...).
 */
public class ValueList extends ItemArray {
    /**
     * Holds one SelectItem for each value listed in the IN (...).
     */
    public ValueList(SelectItem[] items) {
        super(items);
    }
}

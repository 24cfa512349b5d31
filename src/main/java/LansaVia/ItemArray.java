package LansaVia;

/**
 * A list of expressions, such as the values of IN (...). It is its own value, so
 * Comparison.getValue() gives the list for IN.
 */
public class ItemArray extends SelectItem implements SqlValue {
    private SelectItem[] items;

    public ItemArray(SelectItem[] items) {
        this.items = items;
    }

    public SelectItem[] getItems() {
        return this.items;
    }

    @Override
    public SqlValue getValue() {
        // Returns itself, so IN sees the whole list rather than one item.
        return this;
    }

    @Override
    public boolean isNull() {
        // Never null, not even for an empty list.
        return false;
    }

    /** The values joined by commas. */
    @Override
    public String asString(String dflt) {
        StringBuilder sb = new StringBuilder();
        for (SelectItem item : this.items) {
            // Each item is read with "" as its default; for example, 1, 'a', 3 gives "1,a,3", and
            // an empty list gives "".
            sb.append(sb.length() > 0 ? "," : "").append(item.getValue().asString(""));
        }
        return sb.toString();
    }

    @Override
    public String format(String pattern) {
        // The pattern is ignored, and the joined list is returned.
        return asString(null);
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
        for (SelectItem item : this.items) {
            item.accept(visitor);
        }
    }

    @Override
    public Object clone() {
        ItemArray copy = (ItemArray) super.clone();
        // Clones the array and then each item, so the copy shares no items with this one.
        copy.items = this.items.clone();
        for (int i = 0; i < copy.items.length; i++) {
            copy.items[i] = (SelectItem) copy.items[i].clone();
        }
        return copy;
    }
}

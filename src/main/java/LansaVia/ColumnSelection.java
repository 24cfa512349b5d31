/*
 * Holds a named column selection: a name, an optional alias, the selected items and optional
 * grouping items, all fixed at construction. clone builds a new instance with the same name and
 * alias and a clone of each list that is not null.
 */
package LansaVia;

public class ColumnSelection implements ColumnContainer {
    private final ColumnList<SelectItem> groupItems;
    private final ColumnList<SelectItem> selectItems;
    private final String name;
    private final String alias;

    public ColumnSelection(String name, ColumnList<SelectItem> selectItems) {
        // The short form leaves the alias and the group items null.
        this(name, (String)null, selectItems, (ColumnList)null);
    }

    public ColumnSelection(String name, String alias, ColumnList<SelectItem> selectItems, ColumnList<SelectItem> groupItems) {
        this.name = name;
        this.alias = alias;
        this.selectItems = selectItems;
        this.groupItems = groupItems;
    }

    public ColumnList<SelectItem> getGroupItems() {
        return this.groupItems;
    }

    public ColumnList<SelectItem> getSelectItems() {
        return this.selectItems;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Object clone() {
        // Null lists stay null in the copy; only non-null lists are cloned.
        return new ColumnSelection(this.name, this.alias, this.selectItems == null?null:(ColumnList)this.selectItems.clone(), this.groupItems == null?null:(ColumnList)this.groupItems.clone());
    }
}

package LansaVia;

/**
 * The flags of a column definition.
 */
public interface ColumnDescriptor {
    boolean isKey();

    boolean isNullable();

    boolean isReadOnly();

    boolean isAutoIncrement();

    boolean isHidden();
}

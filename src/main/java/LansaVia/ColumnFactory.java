package LansaVia;

/** Column definitions (of CREATE/ALTER TABLE) made from column metadata. */
public class ColumnFactory {
    /** The column's name and JDBC type name, with its length, or precision and scale, as its size. */
    public static Column2 from(ColumnInfo2 column) {
        Column2 c = new Column2();
        c.name = column.getName();
        c.type = column.getTypeName();
        c.notNull = !column.isNullable();
        c.primaryKey = column.isKey();
        int code = column.getDataType();
        // NUMERIC (2) and DECIMAL (3) take precision as size, plus scale, so precision 10 and
        // scale 2 give "10" and "2".
        if (code == 2 || code == 3) {
            c.size = column.getPrecision() + "";
            c.scale = column.getScale() + "";
        } else if (column.getLength() > 0 && (code == 1 || code == 12 || code == -2 || code == -3)) {
            c.size = column.getLength() + "";
        }
        return c;
    }
}

package LansaVia;

/**
 * A column definition of CREATE TABLE or ALTER TABLE: name, type name, size and scale as written
 * (null when not given), NOT NULL and PRIMARY KEY.
 */
public class Column2 {
    public String name;
    public String type;
    /**
     * Kept as written, so DECIMAL(10,2) gives size "10" and scale "2".
     */
    public String size;
    public String scale;
    public boolean notNull;
    public boolean primaryKey;
}

package LansaVia;

/** Codes of the warnings a dialect logs; format names the data source they concern. */
public enum MessageCode {
    COLUMN_ALTERATION;

    public String format(String dataSource) {
        // For example, "Sales" gives "Sales:column_alteration".
        return dataSource + ":" + name().toLowerCase();
    }
}

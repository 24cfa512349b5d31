package LansaVia;

import java.util.ArrayList;

/**
 * The list type of the statement model: select columns, tables, joins, group items, partitions.
 */
public class ColumnList<T> extends ArrayList<T> {
}

package LansaVia;

import java.util.Vector;

/** A list of schema items: the tables of a listing (SchemaEntry) or the columns of a table (ColumnInfo2). */
public class SchemaList extends Vector<Object> {
}

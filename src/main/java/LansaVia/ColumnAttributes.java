package LansaVia;

import java.util.ArrayList;
import java.util.List;

/** The flags of a column definition as the name/value list a ColumnInfo keeps. */
public class ColumnAttributes {
  public static List from(ColumnDescriptor c) {
    List list = new ArrayList();
    String[] names = { "IsKey", "IsNullable", "IsReadOnly", "IsAutoIncrement", "IsHidden" };
    boolean[] flags = { c.isKey(), c.isNullable(), c.isReadOnly(), c.isAutoIncrement(), c.isHidden() };
    for (int i = 0; i < names.length; i++) {
      // A flat list of name, value pairs, such as IsKey, "true", IsNullable, "false"; ColumnInfo2
      // reads it in pairs.
      list.add(names[i]);
      list.add(String.valueOf(flags[i]));
    }
    return list;
  }
}

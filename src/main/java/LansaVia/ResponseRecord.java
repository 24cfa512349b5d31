package LansaVia;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A record of named values: the settings of a request and a row of its reply. Keys are
 * case-insensitive and each holds a list of values: a key ending in '#' appends a value, 'key#N'
 * sets the Nth (1-based), any other key keeps only the value given. A reply row also has a row
 * view, column indexes into a Vector of values (a String, or a Vector for a JSON array), which get
 * reads when the key holds no value.
 */
public class ResponseRecord {
  private final LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
  private HashMap columnIndexes = new HashMap();
  private Vector row = new Vector();

  public void set(String key, String value) {
    int hash = key.lastIndexOf('#');
    String name = (hash < 0 ? key : key.substring(0, hash)).toLowerCase();
    Vector<String> list = values.get(name);
    if (list == null) values.put(name, list = new Vector<String>());
    if (hash < 0) {
      list.clear();
      list.add(value);
    } else if (hash == key.length() - 1) {
      list.add(value);
    } else {
      int n = Integer.parseInt(key.substring(hash + 1));
      if (list.size() < n) list.setSize(n);
      list.set(n - 1, value);
    }
  }

  /** The first value of the key, else the row's value of that column; null when neither. */
  public String get(String key) {
    Vector<String> list = values.get(key.toLowerCase());
    if (list != null) return list.isEmpty() ? null : list.get(0);
    Integer index = (Integer) columnIndexes.get(key);
    if (index == null) {
      for (Object name : columnIndexes.keySet()) {
        if (key.equalsIgnoreCase((String) name)) index = (Integer) columnIndexes.get(name);
      }
    }
    Object v = index == null || index >= row.size() ? null : row.get(index);
    return v == null ? null : v.toString();
  }

  public String getString(String key) {
    return get(key);
  }

  /** The value at the 0-based position, or null. */
  public String getAt(String key, int i) {
    Vector<String> list = values.get(key.toLowerCase());
    return list == null || i >= list.size() ? null : list.get(i);
  }

  public int getCount(String key) {
    Vector<String> list = values.get(key.toLowerCase());
    return list == null ? 0 : list.size();
  }

  public void remove(String key) {
    values.remove(key.toLowerCase());
  }

  /** Sets each entry of the map as a value. */
  public void apply(Map map) {
    for (Object k : map.keySet()) {
      Object v = map.get(k);
      set(String.valueOf(k), v == null ? null : v.toString());
    }
  }

  /** The row's column indexes (name to Integer), the live map. */
  public HashMap getColumnMap() {
    return columnIndexes;
  }

  public void setColumnIndexes(HashMap columnIndexes) {
    this.columnIndexes = columnIndexes;
  }

  /** The row's values, in the order of the column indexes. */
  public Vector getValues() {
    return row;
  }

  public void setValues(Vector row) {
    this.row = row;
  }

  /** Copies the values of the other record into this one. */
  public void addRecord(ResponseRecord other) {
    for (String key : other.values.keySet()) values.put(key, new Vector<String>(other.values.get(key)));
  }

  /** The names of the values (lower case), then of the row's other columns. */
  public Vector<String> getNames() {
    Vector<String> names = new Vector<String>(values.keySet());
    for (Object n : columnIndexes.keySet()) if (!values.containsKey(((String) n).toLowerCase())) names.add((String) n);
    return names;
  }
}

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
  /**
   * Insertion-ordered, so getNames lists values in the order their keys were first set.
   */
  private final LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
  /**
   * Lowercase key to the spelling first used; putIfAbsent keeps that first spelling for later sets
   * in another case.
   */
  private final HashMap<String, String> names = new HashMap<String, String>();
  private HashMap columnIndexes = new HashMap();
  private Vector row = new Vector();

  public void set(String key, String value) {
    // The last '#' splits the key: "a#b#2" sets the second value of "a#b".
    int hash = key.lastIndexOf('#');
    String name = (hash < 0 ? key : key.substring(0, hash)).toLowerCase();
    Vector<String> list = values.get(name);
    if (list == null) values.put(name, list = new Vector<String>());
    names.putIfAbsent(name, hash < 0 ? key : key.substring(0, hash));
    if (hash < 0) {
      list.clear();
      // A plain key replaces every value: after set("Tag#", "x"), set("Tag#", "y") and set("TAG",
      // "z") the list is [z].
      list.add(value);
    } else if (hash == key.length() - 1) {
      list.add(value);
    } else {
      // The suffix must be a number of 1 or more: parseInt fails on other text and "#0" fails in
      // Vector.set.
      int n = Integer.parseInt(key.substring(hash + 1));
      // Gaps are padded with null: "tag#3" on an empty list gives [null, null, v], so getCount is
      // 3 and get is null.
      if (list.size() < n) list.setSize(n);
      list.set(n - 1, value);
    }
  }

  /** The first value of the key, else the row's value of that column; null when neither. */
  public String get(String key) {
    Vector<String> list = values.get(key.toLowerCase());
    if (list != null) return list.isEmpty() ? null : list.get(0);
    // An exact-case match is tried first; in the scan the last name that matches ignoring case
    // wins.
    Integer index = (Integer) columnIndexes.get(key);
    if (index == null) {
      for (Object name : columnIndexes.keySet()) {
        if (key.equalsIgnoreCase((String) name)) index = (Integer) columnIndexes.get(name);
      }
    }
    // An index past the end of the row gives null rather than failing.
    Object v = index == null || index >= row.size() ? null : row.get(index);
    return v == null ? null : v.toString();
  }

  public String getString(String key) {
    return get(key);
  }

  /** The value at the 0-based position, or null. */
  public String getAt(String key, int i) {
    Vector<String> list = values.get(key.toLowerCase());
    // i must be 0 or more; a negative index is not turned into null.
    return list == null || i >= list.size() ? null : list.get(i);
  }

  public int getCount(String key) {
    Vector<String> list = values.get(key.toLowerCase());
    return list == null ? 0 : list.size();
  }

  public void remove(String key) {
    values.remove(key.toLowerCase());
    names.remove(key.toLowerCase());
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
    // Lists are copied, so later edits to either record stay apart; same-named values here are
    // replaced, but spellings already here are kept. The row view is not copied.
    for (String key : other.values.keySet()) values.put(key, new Vector<String>(other.values.get(key)));
    for (String key : other.names.keySet()) names.putIfAbsent(key, other.names.get(key));
  }

  /** The names of the values (as first set), then of the row's other columns. */
  public Vector<String> getNames() {
    Vector<String> names = new Vector<String>();
    for (String key : values.keySet()) names.add(this.names.get(key));
    // Column names are listed only when no named value has the same name in any case.
    for (Object n : columnIndexes.keySet()) if (!values.containsKey(((String) n).toLowerCase())) names.add((String) n);
    return names;
  }

  public void put(String key, String value) {
    set(key, value);
  }

  public void setValue(String key, String value) {
    set(key, value);
  }

  public String getValue(String key) {
    return get(key);
  }

  /** The value at the 0-based position, also of a row column that holds a Vector (a JSON array). */
  public String getValueAt(String key, int i) {
    // A named value shadows a row column of the same name, even at positions past its list.
    if (values.containsKey(key.toLowerCase())) return getAt(key, i);
    Object v = rowValue(key);
    if (v instanceof Vector) return i < ((Vector) v).size() ? (String) ((Vector) v).get(i) : null;
    return i == 0 ? (String) v : null;
  }

  public String get(String key, int i) {
    return getAt(key, i);
  }

  public int count(String key) {
    return getCount(key);
  }

  /** The number of values, also of a row column (a Vector's size, else 1 when it has a value). */
  public int getValueCount(String key) {
    if (values.containsKey(key.toLowerCase())) return getCount(key);
    Object v = rowValue(key);
    return v instanceof Vector ? ((Vector) v).size() : v == null ? 0 : 1;
  }

  private Object rowValue(String key) {
    for (Object name : columnIndexes.keySet()) {
      Integer index = (Integer) columnIndexes.get(name);
      // Unlike get, the first name matching in any case is taken.
      if (key.equalsIgnoreCase((String) name) && index < row.size()) return row.get(index);
    }
    return null;
  }

  /** Replaces the named values by those of the map. */
  public void setValues(Map values) {
    this.values.clear();
    names.clear();
    apply(values);
  }

  /** Sets the value at the 0-based position. */
  public void putAt(String key, String value, int i) {
    set(key + "#" + (i + 1), value);
  }

  public HashMap getColumnIndexes() {
    return columnIndexes;
  }

  public Vector getRow() {
    return row;
  }

  /** The names of getNames as an array. */
  public String[] getKeys() {
    return getNames().toArray(new String[0]);
  }

  /** An object kept under the name (e.g. the connection of a request); a String is also a value. */
  public void setObject(String key, Object value) {
    // Objects are stored under the lowercase key; only a String also becomes a value, so get and
    // getAt never see other objects.
    objects.put(key.toLowerCase(), value);
    if (value instanceof String) set(key, (String) value);
  }

  /** The object set under the name, else the value. */
  public Object getObject(String key) {
    Object o = objects.get(key.toLowerCase());
    // An object shadows a value of the same name.
    return o != null ? o : get(key);
  }

  private final HashMap<String, Object> objects = new HashMap<String, Object>();

  /** Marks a row of a driver table (LastResultInfo); the record needs no flag for it. */
  public void setMetadata(boolean metadata) {
  }

  /** Marks the record as a new row of a result; the record needs no flag for it. */
  public void setNewRow(boolean newRow) {
  }
}

package LansaVia;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * An ordered bag of attributes, each with one or more values (the items of a script run: inputs,
 * results, rows). Names are compared ignoring case and keep the case they were first set with.
 * "a#2" names the second value of a, and putting "a#" appends a value.
 */
public class Scope {
  private final LinkedHashMap<String, Vector> values = new LinkedHashMap<String, Vector>();
  private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();

  /** The values of the attribute (all of them, or only the first when all is false), or null. */
  public Vector getValues(String name, boolean all) {
    int hash = name.lastIndexOf('#');
    // Only a numeric tail after a '#' that is not the first character is an index. "a#2" names the
    // second value, while "#a", "a#x" and "a#0" are looked up as whole names.
    int index = hash > 0 ? index(name.substring(hash + 1)) : -1;
    Vector v = values.get((index > 0 ? name.substring(0, hash) : name).toLowerCase());
    // An index past the end gives null. With values [x, y], "a#2" gives [y] and "a#3" gives null.
    if (v == null || v.isEmpty() || index > v.size()) {
      return null;
    }
    if (index > 0 || !all) {
      Vector one = new Vector();
      one.add(v.get(index > 0 ? index - 1 : 0));
      return one;
    }
    // This returns a copy, so changing the result leaves the scope unchanged.
    return new Vector(v);
  }

  /** The first value (or the value "a#n" names), or null. */
  public String get(String name) {
    Vector v = getValues(name, false);
    return v == null ? null : (String) v.get(0);
  }

  /** Sets the attribute to the one value; "a#n" sets the n-th value and "a#" appends one. */
  public void put(String name, String value) {
    int hash = name.lastIndexOf('#');
    String tail = hash > 0 ? name.substring(hash + 1) : null;
    // An empty tail ("a#") or a "0" tail gives index 0, which appends. A non-numeric tail gives
    // -1, and then the whole name, '#' included, is the attribute.
    int index = tail == null ? -1 : tail.length() == 0 ? 0 : index(tail);
    String base = index >= 0 ? name.substring(0, hash) : name;
    Vector v = values.get(base.toLowerCase());
    // A plain name starts a fresh list and drops the earlier values. An indexed put on a missing
    // attribute creates it.
    if (v == null || index < 0) {
      v = new Vector();
      values.put(base.toLowerCase(), v);
      // The case first set is kept until removal: after put("Name") and then put("NAME"), the name
      // stays "Name".
      names.putIfAbsent(base.toLowerCase(), base);
    }
    if (index < 0 || index == 0) {
      v.add(value);
    } else {
      // Gaps are filled with empty strings, so putting "a#3" on [x] gives [x, "", value].
      while (v.size() < index) {
        v.add("");
      }
      v.set(index - 1, value);
    }
  }

  public void setValue(String name, String value) {
    put(name, value);
  }

  public void setAttribute(String name, String value) {
    put(name, value);
  }

  /** Replaces all values of the attribute; null or no values removes it. */
  public void setValues(String name, Vector list) {
    if (list == null || list.isEmpty()) {
      remove(name);
    } else {
      // The list is copied, so later changes to the caller's list do not reach the scope.
      values.put(name.toLowerCase(), new Vector(list));
      names.putIfAbsent(name.toLowerCase(), name);
    }
  }

  public void remove(String name) {
    values.remove(name.toLowerCase());
    names.remove(name.toLowerCase());
  }

  public void clear() {
    values.clear();
    names.clear();
  }

  /** Copies every attribute of the other scope into this one, replacing same-named ones. */
  public void merge(Scope other) {
    // A null scope, or this scope itself, leaves this one unchanged.
    if (other == null || other == this) {
      return;
    }
    for (Iterator<String> it = other.names.keySet().iterator(); it.hasNext();) {
      String key = it.next();
      // setValues copies each list, so the two scopes share no value lists afterwards.
      setValues(other.names.get(key), other.values.get(key));
    }
  }

  /** The names, as first set, that match the glob pattern (ignoring case). */
  public Vector getAttributeNames(String pattern) {
    Vector res = new Vector();
    for (String key : names.keySet()) {
      // Keys are stored in lower case, so the pattern is lowered too, and matching ignores case.
      if (GlobUtil.matches(key, pattern.toLowerCase())) {
        res.add(names.get(key));
      }
    }
    return res;
  }

  /** A new scope with the attributes whose names match the pattern (only first values unless all). */
  public Scope select(String pattern, boolean all) {
    Scope s = new Scope();
    for (Object n : getAttributeNames(pattern)) {
      s.setValues((String) n, getValues((String) n, all));
    }
    return s;
  }

  public Scope copy() {
    return select("*", true);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("{");
    for (String key : names.keySet()) {
      // A single value prints bare and several print as a list: {a=x, b=[y, z]}.
      sb.append(sb.length() > 1 ? ", " : "").append(names.get(key)).append('=').append(values.get(key).size() == 1 ? values.get(key).get(0) : values.get(key));
    }
    return sb.append('}').toString();
  }

  private static int index(String digits) {
    try {
      return Integer.parseInt(digits);
    } catch (NumberFormatException e) {
      // A tail that is not a number is not an index, so this gives -1.
      return -1;
    }
  }
}

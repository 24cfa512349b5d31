package LansaVia;

import java.lang.reflect.Method;

/** One registered name and its class. */
public class TypeEntry {
  final String name;
  final Class type;

  TypeEntry(String name, Class type) {
    this.name = name;
    this.type = type;
  }

  /** The public method of that name taking as many arguments as given, or null. */
  public Method findMethod(String methodName, String[] params) {
    // A null params counts as zero arguments.
    int count = params == null ? 0 : params.length;
    for (Method m : type.getMethods()) {
      // The first match in getMethods() order wins, and that order is unspecified. Overloads with
      // the same argument count are not told apart.
      if (m.getName().equals(methodName) && m.getParameterCount() == count) {
        return m;
      }
    }
    return null;
  }
}

package LansaVia;

import java.sql.JDBCType;

/** Small helpers of the metadata tables. */
public class BaseUtil {
  /** The name of the java.sql.Types code in lower case, e.g. 12 gives "varchar". */
  public static String forceLowerCase(int type) {
    try {
      return JDBCType.valueOf(type).getName().toLowerCase();
    } catch (IllegalArgumentException e) {
      // Codes JDBCType does not know make valueOf throw, and they give "other".
      return "other";
    }
  }
}

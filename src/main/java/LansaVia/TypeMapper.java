package LansaVia;

import java.sql.Types;

/** Maps JDBC types to the value types the requests format values by. */
public class TypeMapper {
  public static String toSystemType(int sqlType) {
    switch (sqlType) {
      // TIME also maps to datetime. Types not listed here, such as CHAR or BLOB, become string.
      case Types.TIMESTAMP: case Types.TIME: return "datetime";
      case Types.DATE: return "date";
      // DECIMAL and NUMERIC are formatted as double as well.
      case Types.DOUBLE: case Types.FLOAT: case Types.REAL: case Types.DECIMAL: case Types.NUMERIC: return "double";
      case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT: case Types.TINYINT: return "long";
      case Types.BOOLEAN: case Types.BIT: return "boolean";
      default: return "string";
    }
  }
}

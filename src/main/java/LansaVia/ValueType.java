/*
 * Lists value kinds: unknown, null, and five data types.
 */
package LansaVia;

public enum ValueType {
  UNKNOWN,
  NULL,
  STRING,
  BOOLEAN,
  NUMBER,
  DATETIME,
  BINARY
}

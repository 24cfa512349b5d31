/*
 * Declares callbacks for the parts of an operation: begin and end calls, plus setters for an
 * alias, indexed parameters, a value and column, table and schema names.
 */
package LansaVia;

public abstract interface OperationCallback
{
  public abstract void begin();

  public abstract void setAlias(String alias);

  public abstract void setParameter(int index, String value);

  public abstract void setValue(String value);

  public abstract void end();

  public abstract void setColumn(String column);

  public abstract void setTable(String table);

  public abstract void setSchema(String schema);
}

/*
 * WrapperBase over two objects, with its type set to 5.
 */
package LansaVia;

public class ResultSetWrapper extends WrapperBase
{
  public ResultSetWrapper(Object first, Object second)
  {
    super(first, second);
    setType(5);
  }
}

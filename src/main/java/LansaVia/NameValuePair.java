/*
 * Holds a name with an optional value. hasValue separates a pair built without a value from one
 * built with an explicit value, even a null one.
 */
package LansaVia;

public final class NameValuePair
  implements ColumnContainer
{
  private String name;
  private String value;
  private boolean hasValue;
  
  public NameValuePair(String name)
  {
    this.name = name;
    this.value = null;
    this.hasValue = false;
  }
  
  public NameValuePair(String name, String value)
  {
    this.name = name;
    this.value = value;
    this.hasValue = true;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getValue()
  {
    return this.value;
  }
  
  public boolean hasValue()
  {
    return this.hasValue;
  }
  
  /**
   * Cloning keeps that distinction by choosing the matching constructor.
   */
  @Override
  public Object clone()
  {
    if (this.hasValue) {
      return new NameValuePair(this.name, this.value);
    }
    return new NameValuePair(this.name);
  }
}

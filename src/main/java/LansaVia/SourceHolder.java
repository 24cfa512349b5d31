/*
 * Base class that keeps the Node it was built from.
 */
package LansaVia;

public abstract class SourceHolder
{
  Node source;

  public SourceHolder(Node source)
  {
    this.source = source;
  }

  public Node getSource() {
    return this.source;
  }
}

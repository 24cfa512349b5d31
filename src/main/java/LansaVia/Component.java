/*
 * Keeps a node's children in order: appendChild adds at the end, childAt and setChild work on
 * existing positions, and removeAllChildren empties the list.
 */
package LansaVia;

import java.util.Vector;

/** Parent of the element tree's nodes: their ordered children. */
abstract class Component {
  private final Vector<ValueNode> children = new Vector<ValueNode>();

  public void removeAllChildren() {
    this.children.clear();
  }

  public int childCount() {
    return this.children.size();
  }

  public ValueNode childAt(int index) {
    return this.children.get(index);
  }

  public void appendChild(ValueNode node) {
    this.children.add(node);
  }

  /**
   * Replaces a child and never grows the list, so the index must be below childCount.
   */
  public void setChild(ValueNode node, int index) {
    this.children.set(index, node);
  }
}

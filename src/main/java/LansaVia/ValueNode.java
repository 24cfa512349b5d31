/*
 * Holds a value tree for a schema component: a leaf keeps a string value, while a composite keeps
 * child ValueNodes whose definitions come from its CompositeDefinition by position. setChildValue
 * creates children on demand, filling any gap with empty nodes. writeTo joins the tree with the
 * dialect's component separator, dropping trailing empty optional children unless strict, and
 * reportTo validates each leaf and reports a missing required component. A null definition makes a
 * node optional and removes the limit on its child count.
 */
package LansaVia;

class ValueNode extends Component
{
  private String value = "";
  private String name;
  private String label;
  private ComponentDefinition definition = null;

  private boolean useLabel = false;
  private int position = 0;

  public ValueNode()
  {
    // Name and label start empty rather than null, so getLabel can test the length without a null
    // check.
    this.label = (this.name = "");
  }

  public void resetDefinition(ComponentDefinition definition)
  {
    resetWithValue(definition, "");
  }

  /**
   * Rebinds the node to a definition, clearing children and position; a null value becomes the
   * empty string.
   */
  public void resetWithValue(ComponentDefinition definition, String val)
  {
    this.definition = definition;
    this.value = (val == null ? "" : val);
    this.position = 0;
    super.removeAllChildren();

    if (this.definition != null) {
      this.name = this.definition.getName();
      this.label = this.definition.getLabel();
    } else {
      this.label = (this.name = "");
    }
  }

  public String getLabel() {
    // The label is used only when labels are selected and it is non-empty; otherwise the name.
    return (this.useLabel) && (this.label.length() > 0) ? this.label : this.name;
  }

  public String getDisplayName() {
    // With labels selected the definition's name is returned, so display stays on schema names.
    if ((this.useLabel) && (getDefinition() != null)) {
      return getDefinition().getName();
    }

    if (!SettingsUtil.isEmpty(this.name)) {
      return this.name;
    }

    return this.label;
  }

  public void setName(String newVal) {
    this.name = newVal;
  }

  /**
   * Reaches only children that exist now; children added later keep their own setting.
   */
  public void setSelected(boolean useLabel) {
    this.useLabel = useLabel;

    for (int i = 0; i < childCount(); i++)
      childAt(i).setSelected(this.useLabel);
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String newVal) {
    this.value = newVal;
    if (this.value == null)
      this.value = "";
  }

  /**
   * Reads an existing child only; unlike setChildValue it never creates one.
   */
  public String getChildValue(int childPos)
    throws Config
  {
    if (childPos >= childCount()) {
      throw ComponentErrors.indexOutOfRange(getLabel(), childPos);
    }

    return childAt(childPos).getValue();
  }

  public void setChildValue(int index, String newVal)
    throws Config
  {
    // The limit is the definition's component count, or 999999999 when there is no definition.
    if ((index < 0) || (index >= getMaxChildCount())) {
      throw ComponentErrors.indexOutOfRange(getLabel(), index);
    }

    ensureChild(index).setValue(newVal);
  }

  public ComponentDefinition getDefinition()
  {
    return this.definition;
  }

  public void setDefinition(ComponentDefinition def)
  {
    this.definition = def;
    if (this.definition != null) {
      this.name = this.definition.getName();
      this.label = this.definition.getLabel();

      // Existing children get their definitions again from the composite by position.
      if (this.definition.isComposite()) {
        CompositeDefinition component = (CompositeDefinition)this.definition;

        for (int i = 0; i < childCount(); i++)
          childAt(i).setDefinition(component.getComponent(i));
      }
    }
  }

  public boolean isComposite()
  {
    if (this.definition != null) {
      return this.definition.isComposite();
    }
    // Without a definition a node is composite only once it has children.
    return childCount() > 0;
  }

  public ValueNode getChild(int index)
  {
    // An index past the end yields null instead of an error.
    if (childCount() <= index) {
      return null;
    }
    return childAt(index);
  }

  public int getChildCount() {
    return childCount();
  }

  // Trailing empty children are not counted; a composite child counts when one of its parts does
  public int getSignificantChildCount()
  {
    int max = childCount();
    // Stops at the last child that has a value or significant children, or when both this node and
    // the child are required; e.g. optional children a, "", "" give 1.
    while (max > 0) {
      ValueNode node = childAt(max - 1);
      if ((!node.isValueEmpty()) || (node.getSignificantChildCount() > 0) || (
        (!isOptional()) && 
        (!node.isOptional()))) {
        break;
      }
      max--;
    }

    return max;
  }

  public boolean isOptional()
  {
    // A node without a definition counts as optional.
    return (this.definition == null) || (this.definition.isOptional());
  }

  public boolean isValueEmpty()
  {
    return (this.value == null) || (this.value.length() == 0);
  }

  public void addChild(ValueNode node)
  {
    int count = childCount();

    // A child without a definition takes the component at its new position; a simple parent
    // rejects it with error 1099.
    if ((node.getDefinition() == null) && (this.definition != null)) {
      if (this.definition.isComposite()) {
        node.setDefinition(((CompositeDefinition)this.definition).getComponent(count));
      }
      else {
        throw new Config(1099, "Schema says component " + getLabel() + " is simple, but document contains composites.");
      }
    }
    appendChild(node);
  }

  public void writeTo(Separators dialog, boolean strict, StringBuilder sbXML)
  {
    // A leaf is written unless it is optional and empty; e.g. composite children a, b and an empty
    // optional c give "a", separator, "b" when not strict.
    if (!isComposite()) {
      if ((!isOptional()) || (!isValueEmpty())) {
        ValueFormatter.append((PrimitiveDefinition) this.definition, getValue(), dialog, sbXML);
      }
    }
    else
    {
      // Strict mode writes every child, including trailing empty ones.
      int n = strict ? getChildCount() : getSignificantChildCount();

      for (int i = 0; i < n; i++) {
        childAt(i).writeTo(dialog, strict, sbXML);

        if (i < n - 1)
          sbXML.append(dialog.getComponentSeparator());
      }
    }
  }

  public void reportTo(FieldLocation sqlGate, int derivedIndex, ValidationListener errorCallback)
  {
    if (isComposite()) {
      validateChildren(sqlGate, derivedIndex, errorCallback);
    } else {
      FieldLocation.validate(sqlGate, errorCallback, (PrimitiveDefinition) this.definition, getValue(), derivedIndex, 0);
    }
  }

  public Object clone()
  {
    ValueNode clone = new ValueNode();
    clone.definition = this.definition;
    clone.name = this.name;
    clone.label = this.label;

    // The clone has no children yet, so this only copies the flag.
    clone.setSelected(this.useLabel);

    if (isComposite()) {
      // The same child objects are passed to addChild; they are not cloned.
      for (int i = 0; i < childCount(); i++)
        clone.addChild(childAt(i));
    }
    else {
      clone.value = this.value;
    }

    return clone;
  }

  private ValueNode ensureChild(int index)
  {
    // With a null definition initChild does nothing, so new children get no definition.
    CompositeDefinition definition = (CompositeDefinition)this.definition;

    int count = childCount();
    ValueNode node = null;
    // A slot inside the range that holds null is replaced in place by setChild.
    if (index < count)
      node = childAt(index);
    if (node == null)
    {
      node = new ValueNode();

      initChild(node, definition, index);

      if (index < count) {
        setChild(node, index);
      }
      else if (index >= count) {
        // Fill the gap up to the requested index
        for (int i = count; i < index; i++) {
          ValueNode next = new ValueNode();

          initChild(next, definition, i);
          appendChild(next);
        }

        appendChild(node);
      }

      // Reread from the list so the node returned is the one actually stored.
      node = childAt(index);
    }

    return node;
  }

  private int getMaxChildCount()
  {
    if (this.definition == null) {
      return 999999999;
    }

    return ((CompositeDefinition)this.definition).getComponentCount();
  }

  private void initChild(ValueNode node, CompositeDefinition definition, int index) {
    if (definition != null)
      node.resetDefinition(definition.getComponent(index));
  }

  private void reportIssue(ValidationListener listener, int code, String text1, FieldLocation callback, String text2, int parameter1, int parameter2, int parameter3)
  {
    listener.report(code, text1, callback.getName(), callback.getPath(), "000", "8", text2, parameter1, parameter2, parameter3);
  }

  /**
   * Does nothing without a listener; leaf children are validated through reportTo with their
   * 1-based position.
   */
  private void validateChildren(FieldLocation sqlGate, int derivedIndex, ValidationListener errorCallback)
  {
    if (errorCallback == null) {
      return;
    }

    // An optional composite with no children or an empty first child is treated as absent and not
    // validated.
    if (isOptional()) {
      if (childCount() <= 0) {
        return;
      }
      ValueNode node = childAt(0);

      if (node.isValueEmpty()) {
        return;
      }
    }

    int i = 0;
    for (i = 0; i < childCount(); i++) {
      ValueNode node = childAt(i);
      node.reportTo(sqlGate, i + 1, errorCallback);
    }

    if (this.definition != null)
    {
      CompositeDefinition compositeDefinition = (CompositeDefinition)this.definition;

      // Only the first missing component is checked; e.g. with 2 of 4 present, error 13 is
      // reported if component 3 is required.
      if (compositeDefinition.getComponentCount() <= childCount())
        return;
      ComponentDefinition childDefinition = compositeDefinition.getComponent(childCount());

      if (!childDefinition.isOptional())
        reportIssue(errorCallback, 13, "Sub component " + childDefinition.getName() + " is required, but it's missing.", sqlGate, "1", derivedIndex, sqlGate.getRepetition(derivedIndex), sqlGate.getPosition(derivedIndex));
    }
  }
}

package LansaVia;

/**
 * TRUNCATE [TABLE] name [WITH (PARTITIONS (n [TO m], ...))]; serializes back to the whole
 * statement.
 */
public class TruncateTableStatement extends SqlStatement2 {
  /**
   * Stays null when the statement has no WITH clause, and serialize then writes no partition
   * clause.
   */
  private ColumnList<NameValuePair> partitions = null;

  /**
   * Leaves every field at its default; clone uses it with a null context and then copies the
   * fields in.
   */
  public TruncateTableStatement(ParseContext context) {
    super(context);
  }

  @Override
  public void serialize(SqlWriter writer)
    throws Exception
  {
    writer.write("TRUNCATE TABLE ");
    writer.writeText(this.statementText);
    if (this.partitions != null) {
      writer.write(" WITH (PARTITIONS (");
      for (int i = 0; i < this.partitions.size(); i++) {
        NameValuePair pair = this.partitions.get(i);
        // Example: partitions 1 and 3 TO 5 serialize as " WITH (PARTITIONS (1, 3 TO 5))".
        writer.write((i > 0 ? ", " : "") + pair.getName() + (pair.hasValue() ? " TO " + pair.getValue() : ""));
      }
      writer.write("))");
    }
  }

  public TruncateTableStatement(DocumentWrapper wrapper, ParseContext context) throws Exception {
    super(context);
    wrapper.setQuery("TRUNCATE");
    // The TABLE keyword is optional; it is consumed by readFirst only when readNext shows it.
    if (wrapper.readNext().textEquals("TABLE")) {
      wrapper.readFirst();
    }

    parseTableName(wrapper);

    parsePartitions(wrapper);

    ParserUtils.finishParse(this, wrapper);
  }

  public ColumnList<NameValuePair> getPartitions() {
    return this.partitions;
  }

  @Override
  public Object clone()
  {
    TruncateTableStatement clone = new TruncateTableStatement(null);
    clone.copyFrom(this);
    return clone;
  }

  @Override
  protected void copyFrom(SqlStatement2 basis)
  {
    super.copyFrom(basis);

    TruncateTableStatement basisStmt = (TruncateTableStatement)basis;
    // The partition list is cloned rather than shared, so changes to a clone's list leave the
    // original alone.
    this.partitions = (basisStmt.partitions == null ? null : (ColumnList)basisStmt.partitions.clone());
  }

  private void parseTableName(DocumentWrapper wrapper) throws Exception {
    // An empty next token means the statement ended before a table name.
    if (wrapper.readNext().isEmpty()) {
      throw wrapper.getErrorMessage(Localizer.localize("Expected table name but statement ended prematurely."));
    }

    QueryNode node = ParserUtils.parseObjectName(wrapper, getContext());
    this.tableName = node.getName();
    // The stored text is rebuilt from the parsed catalog, schema and name.
    this.statementText = QueryNode.builder(node.getCatalog(), node.getSchema(), this.tableName).build();
  }

  private void parsePartitions(DocumentWrapper wrapper) throws Exception {
    // Without WITH, the statement has no partition clause and parsing moves on to finishParse.
    if (!wrapper.readNext().textEquals("WITH")) {
      return;
    }

    // These calls follow the clause's token order WITH ( PARTITIONS ( before the values, and ) )
    // after them.
    wrapper.readFirst();
    wrapper.setOptions("(");
    wrapper.setQuery("PARTITIONS");
    wrapper.setOptions("(");

    this.partitions = new ColumnList();
    // Each pass reads a start value, an optional TO end value, and then continues only when a
    // comma follows.
    while (true) {
      String startValue = parsePartitionValue(wrapper);
      if (wrapper.readNext().textEquals("TO")) {
        wrapper.readFirst();
        String endValue = parsePartitionValue(wrapper);
        this.partitions.add(new NameValuePair(startValue, endValue));
      }
      else {
        this.partitions.add(new NameValuePair(startValue));
      }
      if (!wrapper.readNext().textEquals(",")) {
        break;
      }
      wrapper.readFirst();
    }

    wrapper.setOptions(")");
    wrapper.setOptions(")");
  }

  private String parsePartitionValue(DocumentWrapper wrapper)
    throws Exception
  {
    Token nextToken = wrapper.readNext();
    if (nextToken.isEmpty()) {
      throw wrapper.getErrorMessage(Localizer.localize("Expected value but statement ended prematurely."));
    }
    // Only number tokens are accepted; a name such as p1 raises the unexpected-token error.
    if (nextToken.type != TokenType.Number) {
      throw wrapper.getErrorMessage(Localizer.format("Unexpected token encountered: [{0}].", new Object[] { nextToken.text }));
    }

    wrapper.readFirst();
    return nextToken.text;
  }
}

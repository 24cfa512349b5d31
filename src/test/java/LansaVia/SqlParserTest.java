/*
 * Checks the SQL parser. Each statement kind is parsed and rendered back to a normal form, the
 * rendered text parses back to itself, and the parsed objects expose their tables, columns, WHERE
 * tree, parameters and partitions. Syntax errors are checked by message, and one by line and
 * column. The last tests build a drop request and table name nodes directly, then render, copy or
 * walk them.
 */
package LansaVia;

import static org.junit.Assert.*;

import org.junit.Test;

public class SqlParserTest {

  /**
   * getStatement returns the parsed tree, and returns null for text the parser passes on unparsed,
   * such as MERGE.
   */
  private static SqlStatement2 parse(String sql) throws DriverException {
    return SqlStatement.parse(sql).getStatement();
  }

  /**
   * Only the parse step runs here, and it must throw DriverException with exactly this message.
   */
  private static void assertError(String sql, String message) {
    try {
      SqlStatement.parse(sql);
      fail("no error for " + sql);
    } catch (DriverException e) {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void parsesAndRendersEachStatementKind() throws Exception {
    // Each pair is input and expected rendering. The rendering upper-cases keywords and adds AS
    // before aliases. It rewrites BETWEEN as >= and <=, [x] quoting as double quotes, LIMIT a, b
    // as LIMIT b OFFSET a, NOT IN as NOT x IN, and DROP as DROP COLUMN. RENAME TABLE becomes ALTER
    // TABLE ... RENAME TO, an inline primary key moves into a PRIMARY KEY clause, and a bare NULL
    // column option is dropped.
    String[][] cases = {
      { "select Id, c.Email e, count(*) from Contact c left join Account a on c.AccountId = a.Id where (a.Name like 'A%'"
          + " or c.Id in (1, 2)) and not c.Email is null and c.Id between 5 and 10 and x <> -1.5 group by Id having"
          + " count(*) > 1 order by Id desc, e limit 10 offset 5",
        "SELECT Id, c.Email AS e, count(*) FROM Contact AS c LEFT JOIN Account AS a ON c.AccountId = a.Id WHERE"
          + " (a.Name LIKE 'A%' OR c.Id IN (1, 2)) AND NOT c.Email IS NULL AND c.Id >= 5 AND c.Id <= 10 AND x <> -1.5"
          + " GROUP BY Id HAVING count(*) > 1 ORDER BY Id DESC, e LIMIT 10 OFFSET 5" },
      { "SELECT VERSION();", "SELECT VERSION()" },
      { "SELECT t.*, [Last Name] FROM \"My Table\" t, (SELECT a FROM u) q CROSS JOIN v WHERE b NOT IN (SELECT b FROM w)"
          + " AND c IS NOT NULL AND d = TRUE LIMIT 2, 3",
        "SELECT t.*, \"Last Name\" FROM \"My Table\" AS t, (SELECT a FROM u) AS q CROSS JOIN v WHERE NOT b IN"
          + " (SELECT b FROM w) AND c IS NOT NULL AND d = TRUE LIMIT 3 OFFSET 2" },
      { "INSERT INTO Contact (Email, Name) VALUES ('O''Brien', ?)", "INSERT INTO Contact (Email, Name) VALUES ('O''Brien', ?)" },
      { "insert into t (a, b) select x, y from u", "INSERT INTO t (a, b) SELECT x, y FROM u" },
      { "UPDATE Contact SET Email = 'x', Name = @n WHERE Id = 5", "UPDATE Contact SET Email = 'x', Name = @n WHERE Id = 5" },
      { "UPDATE OptionListElement (Id, Name) SELECT Id, Name FROM tmp", "UPDATE OptionListElement (Id, Name) SELECT Id, Name FROM tmp" },
      { "delete Contact where Id = 1 or Id = 2", "DELETE FROM Contact WHERE Id = 1 OR Id = 2" },
      { "EXEC GetOAuthAccessToken @AuthMode = 'WEB', @Verifier = ?", "EXECUTE GetOAuthAccessToken @AuthMode = 'WEB', @Verifier = ?" },
      { "create temp table if not exists s.t (id int not null primary key, d decimal(10, 2) null)",
        "CREATE TEMP TABLE IF NOT EXISTS s.t (id int NOT NULL, d decimal(10, 2), PRIMARY KEY (id))" },
      { "ALTER TABLE t ADD COLUMN c INT, d VARCHAR(5)", "ALTER TABLE t ADD c INT, d VARCHAR(5)" },
      { "ALTER TABLE t DROP c", "ALTER TABLE t DROP COLUMN c" },
      { "ALTER TABLE t ALTER COLUMN c VARCHAR(200)", "ALTER TABLE t ALTER COLUMN c VARCHAR(200)" },
      { "RENAME TABLE c.s.t TO t2", "ALTER TABLE c.s.t RENAME TO t2" },
      { "DROP TABLE IF EXISTS db.s.T", "DROP TABLE IF EXISTS db.s.T" },
      { "TRUNCATE a.b.c WITH (PARTITIONS (2, 4 TO 6))", "TRUNCATE TABLE a.b.c WITH (PARTITIONS (2, 4 TO 6))" },
      { "SELECT a FROM (b JOIN c ON b.x = c.x) j WHERE NOT (a = 1 OR a = 2)", "SELECT a FROM (b JOIN c ON b.x = c.x) AS j WHERE NOT (a = 1 OR a = 2)" },
      { "EXEC GetOAuthAuthorizationURL", "EXECUTE GetOAuthAuthorizationURL" },
    };
    // Parsing the rendered text and rendering it again must give the same SQL, so the normal form
    // is stable.
    for (String[] c : cases) {
      String sql = parse(c[0]).getSql();
      assertEquals(c[1], sql);
      assertEquals(sql, parse(sql).getSql());
    }
    // texts[i] is the case whose statement kind is kinds[i]: RENAME parses to TableStatement, DROP
    // TABLE to TableRequest, and ALTER to AlterTableStatement.
    Class<?>[] kinds = { SelectNode.class, InsertStatement.class, UpdateStatement.class, DeleteStatement.class,
      ExecuteStatement.class, CreateTableStatement.class, AlterTableStatement.class, TableStatement.class,
      TableRequest.class, TruncateTableStatement.class };
    String[] texts = { cases[0][0], cases[3][0], cases[5][0], cases[7][0], cases[8][0], cases[9][0], cases[10][0],
      cases[13][0], cases[14][0], cases[15][0] };
    for (int i = 0; i < kinds.length; i++) {
      assertEquals(kinds[i], parse(texts[i]).getClass());
    }
    // MERGE is passed on as text
    SqlStatement merge = SqlStatement.parse("MERGE INTO a USING b ON (a.id = b.id) WHEN MATCHED THEN DELETE");
    // MERGE gives no tree, and getSql returns the text unchanged.
    assertNull(merge.getStatement());
    assertEquals("MERGE INTO a USING b ON (a.id = b.id) WHEN MATCHED THEN DELETE", merge.getSql());
  }

  @Test
  public void selectModelServesTheFilterBuilders() throws Exception {
    SqlStatement sql = SqlStatement.parse("SELECT Id, c.Email AS e, COUNT(*) FROM Contact c JOIN Account a"
        + " ON c.AccountId = a.Id WHERE c.Email <> 'x' AND (Id IN (5, 7) OR Name LIKE 'A%') AND NOT Phone IS NULL"
        + " AND Age BETWEEN 1 AND 9 GROUP BY Id ORDER BY Id DESC LIMIT 10 OFFSET 20");
    // a qualifier naming a FROM alias is the table itself; an alias finds its joined table
    SelectNode select = (SelectNode) sql.getStatement();
    // c.Email reports table Contact because c is the FROM alias of Contact.
    assertEquals("Contact", ((ColumnReference) select.getColumns().get(1)).getTableName());
    // findColumn resolves the alias a to the joined table Account.
    assertEquals("Account", select.findColumn("a").getName());

    // the WHERE tree, left-deep: (((<> AND (IN OR LIKE)) AND NOT) AND (>= AND <=))
    LogicalCondition top = (LogicalCondition) sql.getStatement().getCondition();
    assertEquals(LogicalOperator.And, top.getOperator());
    // The right side of the top AND is the BETWEEN rewrite, an AND of >= and <=.
    LogicalCondition between = (LogicalCondition) top.getRight();
    assertEquals(">=", ((Comparison) between.getLeft()).getOperatorName());
    assertEquals(ComparisonOperator.SMALLER_EQUAL, ((Comparison) between.getRight()).getOperator());
    LogicalCondition not = (LogicalCondition) top.getLeft();
    // NOT Phone IS NULL parses as a NotCondition around a NullCondition whose operator name is IS.
    NullCondition isNull = (NullCondition) ((NotCondition) not.getRight()).getCondition();
    assertEquals("Phone", ((Column) isNull.getOperand()).getName());
    assertEquals("IS", isNull.getOperatorName());
    LogicalCondition first = (LogicalCondition) not.getLeft();
    ComparisonCondition ne = (ComparisonCondition) first.getLeft();
    // <> in the SQL is reported as !=, and getLeftName drops the c qualifier, which leaves Email.
    assertEquals("!=", ne.getOperatorName());
    assertEquals("Email", ne.getLeftName());
    assertTrue(ne.getRight() instanceof ValueLiteral && ((ValueLiteral) ne.getRight()).hasValue());
    // The literal 'x' formats without its quotes.
    assertEquals("x", ((ValueLiteral) ne.getRight()).getValue().format(null));
    BinaryCondition or = (BinaryCondition) first.getRight();
    assertEquals(LogicalOperator.Or, or.getOperator());
    Comparison in = (Comparison) or.getLeft();
    assertEquals("IN", in.getOperatorName());
    // The value of an IN is a ValueList, and its right side an ItemArray whose second item is 7.
    assertTrue(in.getValue() instanceof ValueList);
    assertEquals("7", ((ItemArray) in.getRight()).getItems()[1].getValue().asString(""));
    assertEquals("LIKE", ((Comparison) or.getRight()).getOperatorName());
    // a sub-query on the right gives its text; a column has no value
    Comparison sub = (Comparison) parse("SELECT a FROM t WHERE a = (SELECT MAX(b) FROM u)").getWhere();
    assertTrue(sub.isRightSubQuery());
    assertEquals("SELECT MAX(b) FROM u", ((SubQuery) sub.getRight()).getText());
    // A column operand has no value, so getValue reports null.
    assertTrue(sub.getLeft().getValue().isNull());
  }

  @Test
  public void parametersBindByPosition() throws Exception {
    // Each marker occurrence counts, and @mail appears twice, so there are 3 parameters;
    // setParameter numbers them from 1.
    SqlStatement sql = SqlStatement.parse("SELECT * FROM Contact WHERE Id = ? AND Email = @mail OR Name = @mail");
    assertEquals(3, sql.getParameters().size());
    Comparison id = (Comparison) ((BinaryCondition) ((BinaryCondition) sql.getStatement().getWhere()).getLeft()).getLeft();
    // Before binding, the comparison's value is null, and after binding parameter 1 to 5 it reads
    // "5", while the SQL text keeps the marker.
    assertTrue(id.getValue().isNull());
    sql.setParameter(1, 5);
    assertEquals("5", id.getValue().asString(null));
    // markers stay markers in the SQL text
    assertEquals("SELECT * FROM Contact WHERE Id = ? AND Email = @mail OR Name = @mail", sql.getStatement().getSql());
    sql.clearParameters();
    // clearParameters removes the bound values but keeps the parameters in the list.
    assertFalse(sql.getParameters().get(0).hasValue());
    // INSERT and EXEC values, through their columns
    SqlStatement insert = SqlStatement.parse("INSERT INTO Contact (Email, Name) VALUES (?, 'Ann')");
    insert.setParameter(1, "e@x");
    ColumnList<Column> cols = insert.getInsert().getColumnList();
    // The bound value and the literal are read through the ColumnValue at the same position in the
    // INSERT column list.
    assertEquals("e@x", ((ColumnValue) cols.get(0)).getValue().asString(null));
    assertEquals("Ann", ((ColumnValue) cols.get(1)).getValue().asString(null));
    SqlStatement2 exec = parse("EXEC p @Mode = 'WEB'");
    assertEquals("p", exec.getTableName());
    // EXEC exposes the procedure as its table name and each @name = value argument as a column,
    // without the @.
    assertEquals("Mode", exec.getColumns().get(0).getName());
  }

  @Test
  public void syntaxErrorsNameTheToken() throws Exception {
    // Each message names the first token the grammar cannot accept: FROM where a column was
    // expected, the misspelt SELEC, and a second alias y.
    assertError("SELECT FROM t", "Unexpected token encountered: [FROM].");
    assertError("SELEC a", "Unexpected token encountered: [SELEC].");
    assertError("SELECT a FROM t x y", "Unexpected token encountered: [y].");
    assertError("SELECT a FROM t WHERE a IS 5", "Unexpected token encountered: [5].");
    assertError("SELECT a FROM t WHERE a NOT = 1", "Unexpected token encountered: [=].");
    // When the input runs out, the message says what was expected instead of naming a token.
    assertError("SELECT a FROM t WHERE", "Expected expression but statement ended prematurely.");
    assertError("INSERT INTO t (a, b) VALUES (1)", "Unexpected token encountered: [)].");
    assertError("SELECT a FROM t WHERE b = $", "Unexpected token encountered: [$].");
    // Empty text gives the same premature-end form, naming a statement as what was expected.
    assertError("", "Expected statement but statement ended prematurely.");
    try {
      SqlStatement.parse("SELECT a\nFROM t WHERE b === 1");
      fail();
    } catch (DriverException e) {
      assertEquals("Unexpected token encountered: [=].", e.getMessage());
      assertEquals("line 2, column 18", e.getLocation());
    }
  }

  @Test
  public void truncateGivesTheTableAndThePartitions() throws Exception {
    TruncateTableStatement t = (TruncateTableStatement) parse("TRUNCATE TABLE a.b.c WITH (PARTITIONS (2, 4 TO 6))");
    // getTableName gives only the last name part, while the catalog and schema come from the table
    // node.
    assertEquals("c", t.getTableName());
    QueryNode table = (QueryNode) t.getTable();
    assertEquals("[a].[b].[c]", table.toDottedName('[', ']'));
    assertEquals("a", table.getCatalog());
    assertEquals("b", table.getSchema());
    assertEquals(2, t.getPartitions().size());
    // A single partition number is a name with no value, and the range 4 TO 6 has name 4 and value
    // 6.
    assertEquals("2", t.getPartitions().get(0).getName());
    assertFalse(t.getPartitions().get(0).hasValue());
    assertEquals("4", t.getPartitions().get(1).getName());
    assertEquals("6", t.getPartitions().get(1).getValue());
    // A missing table name and a non-numeric partition are both syntax errors.
    assertError("TRUNCATE TABLE", "Expected table name but statement ended prematurely.");
    assertError("TRUNCATE t WITH (PARTITIONS (x))", "Unexpected token encountered: [x].");
  }

  @Test
  public void sqlBuilderWritesTheDropRequestOfTheDialect() throws Exception {
    // SyncCouchbaseDialect.dropTable builds it in code
    TableRequest drop = new TableRequest(null);
    // With a null catalog, create builds a two-part name, which renders as s.t.
    drop.setObjectName(QueryNode.create(null, "s", "t").build());
    SqlBuilder builder = SqlBuilder.create();
    builder.add(drop);
    assertEquals("DROP TABLE s.t", builder.getSql());
  }

  @Test
  public void tableNodesNamesAndWalks() throws Exception {
    QueryNode a = QueryNode.builder("Sales", "dbo", "Orders").build();
    QueryNode b = QueryNode.builder(a).setName("u").build();
    // the builder copies the name parts instead of writing into the node's own
    assertEquals("Sales.dbo.Orders", a.toDottedName());
    assertEquals("Sales.dbo.u", b.toDottedName());
    assertEquals("Sales.dbo.Orders", ((QueryNode) a.clone()).getQualifiedName());
    // Bracketed parts lose their brackets in the dotted name.
    assertEquals("w.x.y.z", ((QueryNode) ObjectName.parse("w.x.[y].z")).toDottedName());
    // a SELECT node built from its context alone can be walked
    final int[] seen = new int[1];
    // A SelectNode built from a bare NodeContext has no children, so the walk visits only the node
    // itself.
    new SelectNode(new NodeContext()).accept(node -> seen[0]++);
    assertEquals(1, seen[0]);
    // The TVF transform keeps the qualified function name, its two arguments and the alias x.
    QueryNode tvf = new TokenTransformPolicy().transform((QueryNode) ((SelectNode) parse("SELECT * FROM c.s.f(1, 2) x"))
        .getFirstTable(), QueryPartType.TVF);
    assertEquals("c.s.f", tvf.getQualifiedName());
    assertEquals(2, tvf.getArguments().size());
    assertEquals("x", tvf.getAlias());
  }
}

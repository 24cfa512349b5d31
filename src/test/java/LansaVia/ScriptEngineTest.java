/*
 * Tests the XML script engine: parsing rsb: elements, evaluating [name | formatter] expressions,
 * running operations looked up by name, control flow, try/catch, mapping, and errors located by
 * file and line. Each test builds a fresh ExecutionContext with rowsOp registered as an operation
 * type, sets inputs, runs script text under a file name, and reads back rows, columns, output or
 * values. RowsOp produces rows through its RequestContext by setting values and calling finish
 * once per row. The engine either collects those rows or binds each one to an rsb:call body.
 */
package LansaVia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptEngineTest {
  /**
   * TemporaryFolder gives each test an empty folder, deleted afterwards, which holds the .rsd
   * files the include case writes.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Gives count rows (Id, Name = prefix + n, Timeout); declares its inputs as EndpointPaths.connectionInputs. */
  public static class RowsOp implements ResponseHandler {
    @Override
    public void handle(RequestContext ctx) throws DriverException {
      // count is parsed on every loop check, so a non-numeric count throws NumberFormatException,
      // which the engine reports as an rsb:call error. Each finish closes one row, so count=3
      // gives Ids 1 to 3.
      for (int i = 1; i <= Integer.parseInt(ctx.getSetting("count")); i++) {
        ctx.setValue("Id", String.valueOf(i));
        // No script here passes timeout, yet every row carries 60, so the value comes as a default
        // of the inputs that getParameters declares.
        ctx.setValue("Name", ctx.getSetting("prefix") + i);
        ctx.setValue("Timeout", ctx.getSetting("timeout"));
        ctx.finish();
      }
    }

    @Override
    public String getParameters() {
      // In info mode the runner lists these declared inputs as rows, 25 of them, instead of
      // producing data.
      return EndpointPaths.connectionInputs;
    }
  }

  private static ExecutionContext context() {
    ExecutionContext ctx = new ExecutionContext();
    // Registering the class under "rowsOp" lets op attributes, and keywords mapped to it, find the
    // operation by that name.
    ctx.getTypeRegistry().register("rowsOp", TypeRegistry.OPERATION, RowsOp.class);
    return ctx;
  }

  private static ExecutionContext run(String script) throws DriverException {
    ExecutionContext ctx = context();
    // flag=true is the input read by rsb:check and by the acos error case.
    ctx.setInput("flag", "true");
    // Located errors show only the last part of this path, so they report "File: Test.rsd".
    ctx.run(script, "/schemas/Test.rsd");
    return ctx;
  }

  /**
   * Returns the DriverException the script raises; a script that succeeds fails the test through
   * AssertionError.
   */
  private static DriverException error(String script) {
    try {
      run(script);
    } catch (DriverException e) {
      return e;
    }
    throw new AssertionError("no error");
  }

  private static String eval(String expr, String... values) throws DriverException {
    ExecutionContext ctx = context();
    for (String v : values) {
      // Every value is set under x#, so several calls build a multi-valued x for aggregate
      // formatters such as median; with no values, x stays unset.
      ctx.setInput("x#", v);
    }
    return new Expression(expr, null).evaluate(ctx);
  }

  private static DriverException evalError(String expr, String value) {
    try {
      eval(expr, value);
    } catch (DriverException e) {
      return e;
    }
    throw new AssertionError("no error");
  }

  @Test
  public void runsASchemaScriptWithAnOperationFoundByName() throws Exception {
    // The info element mixes quoted and unquoted attribute values (name=Name), and &amp; in desc
    // is decoded to &.
    String script = "<rsb:script xmlns:rsb=\"urn:x\">\n"
        + "<rsb:info title=\"Things\" desc=\"Test rows\" other:isInsertable=\"true\">\n"
        + "  <attr name=\"Id\" xs:type=\"int\" key=\"true\"/>\n"
        + "  <attr name=Name xs:type='string' desc='A &amp; B'/>\n"
        + "  <input name=\"count\"/>\n"
        + "</rsb:info>\n"
        + "<rsb:set attr=\"prefix\" value=\"[base | add(2) | string]-\"/>\n"
        + "<rsb:call op=\"rowsOp?count=3\" item=\"row\">\n"
        + "  <rsb:set attr=\"Label\" value=\"[row.Name] of [_input.prefix]\"/>\n"
        + "  <rsb:push/>\n"
        + "</rsb:call>\n"
        + "</rsb:script>";
    // base=3 flows through add(2) and string, which gives prefix "5-". The call passes count=3
    // inline and binds each row to the item named row.
    ExecutionContext ctx = context();
    ctx.setInput("base", "3");
    ctx.run(script, "Test.rsd");
    // Name is 5-1 and not 1, so the operation reads prefix from the value the script set. Each
    // pushed row carries RowsOp's values plus the Label set in the call body.
    assertEquals("[{Id=1, Name=5-1, Timeout=60, Label=5-1 of 5-}, {Id=2, Name=5-2, Timeout=60, Label=5-2 of 5-}, "
        + "{Id=3, Name=5-3, Timeout=60, Label=5-3 of 5-}]", ctx.getRows().toString());
    // Columns come from the attr elements of rsb:info, in order, each keeping its XML attributes.
    assertEquals("[{name=Id, xs:type=int, key=true}, {name=Name, xs:type=string, desc=A & B}]", ctx.getColumns().toString());
    // The first child of the parsed tree is the script element, and that element's first child is
    // the info element.
    ParseContext infoElement = (ParseContext) ((ParseContext) ScriptReader.read(script, "Test.rsd").getChildren().get(0)).getChildren().get(0);
    String text = ((InfoScript) infoElement.statement).getScript().getText();
    // getText rebuilds the info element in a fixed form: desc becomes description, keywords,
    // treatas and url are filled with defaults, and extra attributes such as other:isInsertable
    // are kept.
    assertTrue(text, text.startsWith("<rsb:script xmlns=") && text.endsWith("\n</rsb:info></rsb:script>") && text.contains("><rsb:info description=\"Test rows\" "
        + "keywords=\"\" title=\"Things\" treatas=\"list\" url=\"\" ") && text.contains(" other:isInsertable=\"true\" >\n  <attr name=\"Id\""));

    // a custom keyword and rsb:push in operation form run operations too; a user's file in the
    // schema folder runs the same way and can include another one
    KeywordRegistry.getKeywords().put("rows", "rowsOp");
    File main = folder.newFile("Main.rsd");
    // Part.rsd is written into the same folder as Main.rsd, which is where the include looks for
    // it.
    Files.write(folder.newFile("Part.rsd").toPath(), "<rsb:push op=\"rowsOp?count=1&amp;prefix=p\"/>".getBytes("UTF-8"));
    Files.write(main.toPath(), "<rsb:rows count=\"2\" prefix=\"[who]\"><rsb:push/></rsb:rows><rsb:include file=\"Part.rsd\"/>".getBytes("UTF-8"));
    ctx = context();
    ctx.setInput("who", "k");
    // The main file's full path is passed, so rsb:include resolves Part.rsd in that file's folder.
    ctx.run(new String(Files.readAllBytes(main.toPath()), "UTF-8"), main.getPath());
    // The two rows from rsb:rows take prefix k from [who], and the included push adds one row with
    // prefix p.
    assertEquals("[{Id=1, Name=k1, Timeout=60}, {Id=2, Name=k2, Timeout=60}, {Id=1, Name=p1, Timeout=60}]", ctx.getRows().toString());
  }

  @Test
  public void unknownKeywordsOperationsAndFormattersGiveLocatedErrors() {
    DriverException e = error("<rsb:set attr='a' value='1'/>\n\n<rsb:bogus/>");
    assertTrue(e instanceof LocatedException);
    assertEquals("rsb:parse", e.getErrorName());
    assertEquals("Could not recognize the keyword 'bogus'. Please verify the keyword name.", e.getMessage());
    assertEquals("\n File: Test.rsd\n Line: 3", e.getLocation());
    e = error("<rsb:script>\n  <rsb:call op='nope'/>\n</rsb:script>");
    assertEquals("rsb:load_operation|The operation 'nope' could not be found.|\n File: Test.rsd\n Line: 2",
        e.getErrorName() + "|" + e.getMessage() + "|" + e.getLocation());
    e = error("\n<rsb:set attr='a' value='[x | nope]'/>");
    assertEquals("rsb:load_formatter|The formatter 'nope' could not be found.|\n File: Test.rsd\n Line: 2",
        e.getErrorName() + "|" + e.getMessage() + "|" + e.getLocation());
    // Parse problems other than unknown keywords also fail the run, such as an unclosed element or
    // a misspelt attribute name.
    assertEquals("The element 'rsb:if' is not closed.", error("<rsb:if attr='a' value='1'>").getMessage());
    assertEquals("Unknown attribute \"valeu\".", error("<rsb:set attr='a' valeu='1'/>").getMessage());
    e = error("<rsb:render file='x'/>");
    // rsb:render is recognised as a keyword but refused with its own error name.
    assertEquals("rsb:rich_template|Not supported in this edition.", e.getErrorName() + "|" + e.getMessage());
    e = error("\n<rsb:call op='rowsOp?count=x'/>");
    // A bad number inside the operation surfaces with Java's NumberFormatException message and the
    // line of the rsb:call element.
    assertEquals("rsb:call|For input string: \"x\"|\n File: Test.rsd\n Line: 2", e.getErrorName() + "|" + e.getMessage() + "|" + e.getLocation());
  }

  @Test
  public void formattersGiveTheirValuesAndErrors() throws DriverException {
    // abs returns double text, so -3 becomes 3.0.
    assertEquals("3.0", eval("[x | abs]", "-3"));
    // acos of a value outside [-1, 1] gives an empty string rather than an error, so 1.5 gives "".
    assertEquals("0.0|", eval("[x | acos]", "1") + "|" + eval("[x | acos]", "1.5"));
    // charcode of an empty value is 0.
    assertEquals("65|0", eval("[x | charcode]", "A") + "|" + eval("[x | charcode]", ""));
    // add with no argument adds 1. A non-numeric input counts as 0, so "abc" gives 1.
    assertEquals("6|7.5|1", eval("[x | add]", "5") + "|" + eval("[x | add(2.5)]", "5") + "|" + eval("[x | add]", "abc"));
    // With an even count, median averages the two middle values, so 1, 3, 4, 8 gives (3 + 4) / 2 =
    // 3.5. With an odd count it takes the middle after sorting, so 5, 1, 3 gives 3.
    assertEquals("3.5|3", eval("[x | median]", "1", "3", "4", "8") + "|" + eval("[x | median]", "5", "1", "3"));
    // string writes 1E+3 in plain form as 1000, and leaves an empty value empty.
    assertEquals("1000|", eval("[x | string]", "1E+3") + "|" + eval("[x | string]", ""));
    // span wraps the value in a styled element and HTML-escapes the value, so <b> becomes
    // &lt;b&gt;.
    assertEquals("<span style=\"color:red\">hi</span>|<span style=\"color:red\">&lt;b&gt;</span>", eval("[x | span('color:red')]", "hi") + "|" + eval("[x | span('color:red')]", "<b>"));
    // 10:00 UTC on a January date becomes 05:00 at offset -05:00.
    assertEquals("2024-01-15T05:00:00-05:00", eval("[x | converttimezone(America/New_York)]", "2024-01-15T10:00:00Z"));
    assertEquals("ABS|The value 'x' is not a valid number.", evalError("[x | abs]", "x").getErrorName() + "|" + evalError("[x | abs]", "x").getMessage());
    // abs takes no parameter, and giving one raises the same message span raises when its required
    // parameter is missing.
    assertEquals("You must set one parameter.", evalError("[x | abs(2)]", "1").getMessage());
    assertEquals("span|You must set one parameter.", evalError("[x | span]", "hi").getErrorName() + "|" + evalError("[x | span]", "hi").getMessage());
    assertEquals("converttimezone", evalError("[x | converttimezone('Nowhere/City')]", "2024-01-15T10:00:00Z").getErrorName());
    assertEquals("converttimezone", evalError("[x | converttimezone('UTC')]", "not a date").getErrorName());
    // flag is "true", not a number, so acos fails inside a script as well, with the same error
    // name.
    assertEquals("ACOS", error("<rsb:set attr='y' value=\"[flag | acos]\"/>").getErrorName());
    // median of an attribute that was never set is 0.
    assertEquals("0", eval("[nothing | median]"));
  }

  @Test
  public void conditionsAndLoops() throws DriverException {
    // With n = 5, lessthan 3 fails and the elseif matches, so r becomes "five". Every set of out#
    // appends to out in run order.
    ExecutionContext ctx = run("<rsb:set attr=\"n\" value=\"5\"/>\n"
        + "<rsb:if attr=\"n\" value=\"3\" operator=\"lessthan\"><rsb:set attr=\"r\" value=\"small\"/>\n"
        + "  <rsb:elseif attr=\"n\" value=\"5\"><rsb:set attr=\"r\" value=\"five\"/></rsb:elseif>\n"
        + "  <rsb:else><rsb:set attr=\"r\" value=\"big\"/></rsb:else></rsb:if>\n"
        + "<rsb:equals attr=\"n\" value=\"5\"><rsb:set attr=\"out#\" value=\"eq\"/></rsb:equals>\n"
        + "<rsb:notequals attr=\"n\" value=\"5\"><rsb:set attr=\"out#\" value=\"ne\"/><rsb:else><rsb:set attr=\"out#\" value=\"not-ne\"/></rsb:else></rsb:notequals>\n"
        + "<rsb:exists attr=\"nope\"><rsb:else><rsb:set attr=\"out#\" value=\"no-nope\"/></rsb:else></rsb:exists>\n"
        + "<rsb:null attr=\"nope\"><rsb:set attr=\"out#\" value=\"null\"/></rsb:null>\n"
        + "<rsb:notnull attr=\"n\"><rsb:check attr=\"flag\"><rsb:set attr=\"out#\" value=\"checked\"/></rsb:check></rsb:notnull>\n"
        + "<rsb:select value=\"[n]\"><rsb:case value=\"4\"><rsb:set attr=\"out#\" value=\"c4\"/></rsb:case>"
        + "<rsb:case value=\"5\"><rsb:set attr=\"out#\" value=\"c5\"/></rsb:case><rsb:default><rsb:set attr=\"out#\" value=\"d\"/></rsb:default></rsb:select>\n"
        + "<rsb:select value=\"x\"><rsb:case value=\"4\"/><rsb:default><rsb:set attr=\"out#\" value=\"d\"/></rsb:default></rsb:select>\n"
        + "<rsb:enum list=\"a,b,c,d\"><rsb:first><rsb:set attr=\"out#\" value=\"first\"/></rsb:first>\n"
        + "  <rsb:equals attr=\"_value\" value=\"b\"><rsb:continue/></rsb:equals>\n"
        + "  <rsb:set attr=\"out#\" value=\"[_index]:[_value]\"/>\n"
        + "  <rsb:equals attr=\"_value\" value=\"c\"><rsb:break/></rsb:equals></rsb:enum>\n"
        + "<rsb:enum range=\"1..3\"><rsb:last><rsb:set attr=\"out#\" value=\"last=[_value]\"/></rsb:last></rsb:enum>\n"
        + "<rsb:set attr=\"i\" value=\"0\"/><rsb:while attr=\"i\" value=\"3\" operator=\"lessthan\"><rsb:set attr=\"i\" value=\"[i | add]\"/></rsb:while>\n"
        + "<rsb:call op=\"rowsOp?count=3\"><rsb:last><rsb:set attr=\"_input.out#\" value=\"row [id] last\"/></rsb:last></rsb:call>\n"
        + "<rsb:print>Hello [r]!</rsb:print><rsb:exit/><rsb:set attr=\"r\" value=\"after exit\"/>");
    // rsb:exit stops the script before the last set, so r stays "five". The while loop adds 1
    // until i reaches 3, and print expands [r].
    assertEquals("five|3|Hello five!", ctx.value("r") + "|" + ctx.value("i") + "|" + ctx.getOutput().toString());
    // The enum writes "first", skips b through continue, writes 1:a and 3:c (so _index counts from
    // 1), then break stops it before d. The range writes last=3. The call's last row gives "row 3
    // last" even though the script writes [id] and the attribute is Id.
    assertEquals("[eq, not-ne, no-nope, null, checked, c5, d, first, 1:a, 3:c, last=3, row 3 last]", ctx.values("out").toString());
    // With literal="false", [flag] in the print body is still expanded.
    assertEquals("Hi true", run("<rsb:print literal=\"false\">Hi [flag]</rsb:print>").getOutput().toString());
  }

  @Test
  public void tryCatchMatchAndMap() throws DriverException {
    // The throw skips the rest of the try body. The catches are tried in order: "other" does not
    // match, and "my:*" matches by wildcard. finally runs afterwards.
    ExecutionContext ctx = run("<rsb:try><rsb:throw code=\"my:err\" desc=\"boom\"/><rsb:set attr=\"out#\" value=\"not reached\"/>\n"
        + "  <rsb:catch code=\"other\"><rsb:set attr=\"out#\" value=\"wrong\"/></rsb:catch>\n"
        + "  <rsb:catch code=\"my:*\"><rsb:set attr=\"out#\" value=\"caught [_code] [_desc]\"/></rsb:catch>\n"
        + "  <rsb:finally><rsb:set attr=\"out#\" value=\"finally\"/></rsb:finally></rsb:try>\n"
        + "<rsb:try><rsb:call op=\"nope\"/><rsb:catch code=\"rsb:load_operation\"><rsb:set attr=\"out#\" value=\"no op\"/></rsb:catch></rsb:try>\n"
        + "<rsb:set attr=\"s\" value=\"abc\"/>\n"
        + "<rsb:match pattern=\"abc\" value=\"[s]\"><rsb:set attr=\"out#\" value=\"exact\"/></rsb:match>\n"
        + "<rsb:match pattern=\"ab\" value=\"[s]\"><rsb:set attr=\"out#\" value=\"exact ab\"/></rsb:match>\n"
        + "<rsb:match pattern=\"a*\" type=\"glob\" value=\"[s]\"><rsb:set attr=\"out#\" value=\"glob\"/></rsb:match>\n"
        + "<rsb:match pattern=\"b+c$\" type=\"regex\" value=\"[s]\"><rsb:set attr=\"out#\" value=\"regex\"/></rsb:match>\n"
        + "<rsb:match pattern=\"^b\" type=\"regex\" value=\"[s]\"><rsb:set attr=\"out#\" value=\"^b\"/><rsb:else><rsb:set attr=\"out#\" value=\"no ^b\"/></rsb:else></rsb:match>\n"
        + "<rsb:set item=\"src\" attr=\"b#1\" value=\"1\"/><rsb:set item=\"src\" attr=\"b#2\" value=\"2\"/><rsb:set item=\"src\" attr=\"d:x\" value=\"9\"/>\n"
        + "<rsb:map from=\"src\" to=\"dst\" map=\"a -> b\"/><rsb:map from=\"src\" to=\"dst2\" map=\"c:* -> d:*\"/>");
    // exact needs the whole value, so "ab" does not match "abc". The glob a* and the regex b+c$
    // both match, and ^b fails, so its else branch runs.
    assertEquals("[caught my:err boom, finally, no op, exact, glob, regex, no ^b]", ctx.values("out").toString());
    // In a map string the left of -> is the target and the right the source. So "a -> b" collects
    // b#1 and b#2 into list a, and "c:* -> d:*" renames each d: attribute to c:.
    assertEquals("{a=[1, 2]}|{c:x=9}", ctx.findInput("dst").toString() + "|" + ctx.findInput("dst2").toString());
    // A map string with more than one -> is rejected.
    assertEquals("Invalid map string.", error("<rsb:map from=\"_input\" to=\"o\" map=\"a -> b -> c\"/>").getMessage());
    assertEquals("The attribute 'type' can only be 'exact', 'glob' or 'regex'.", error("<rsb:match pattern=\"a\" value=\"a\" type=\"x\"/>").getMessage());
    ctx = context();
    try {
      // No catch matches code x, so the error leaves the try with its code and message, but
      // finally has already set f.
      ctx.run("<rsb:try><rsb:throw code=\"x\" desc=\"uncaught\"/><rsb:catch code=\"y\"/>"
          + "<rsb:finally><rsb:set attr=\"f\" value=\"ran\"/></rsb:finally></rsb:try>", "t.rsd");
      fail();
    } catch (DriverException e) {
      assertEquals("x|uncaught|ran", e.getErrorName() + "|" + e.getMessage() + "|" + ctx.value("f"));
    }
  }

  @Test
  public void operationRunnerKeepsInlineInputsAndDescribesInInfoMode() throws DriverException {
    ExecutionContext ctx = context();
    final Vector<Scope> records = new Vector<Scope>();
    // The continuation receives each row the runner produces and stores a copy of its scope.
    ctx.setContinuation((c, s) -> records.add(s.copy()));
    OperationRunner runner = new OperationRunner("rowsOp?count=1&prefix=q");
    // Two runs give the same single row, so the inline inputs parsed from the op string are still
    // there for the second run.
    runner.run(ctx, true);
    runner.run(ctx, true);
    assertEquals("[{Id=1, Name=q1, Timeout=60}, {Id=1, Name=q1, Timeout=60}]", records.toString());
    // In info mode the runner describes the operation's declared inputs, 25 rows, instead of
    // running it; sslcert is the ninth row, with default TRUSTED.
    ctx.request.mode = "info";
    runner.run(ctx, true);
    Scope sslcert = (Scope) ctx.getRows().get(8);
    assertEquals(25, ctx.getRows().size());
    assertEquals("sslcert|TRUSTED|The SSL certificate", sslcert.get("name") + "|" + sslcert.get("def") + "|" + sslcert.get("desc").substring(0, 19));
  }
}

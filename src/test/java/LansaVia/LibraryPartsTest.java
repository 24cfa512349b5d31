package LansaVia;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Vector;
import org.junit.Test;

public class LibraryPartsTest {
  @Test
  public void regexMatchesFindsAndCombinesFlags() {
    RegexTokenizer t = new RegexPattern("a(\\d)", 4).match("xA1a2");
    assertTrue(t.isMatched());
    assertEquals("1", t.group(1));
    assertTrue(t.find());
    assertEquals("2", t.group(1));
    assertFalse(t.find());
    t.reset();
    assertEquals("1", t.group(1));
    assertFalse(new RegexPattern("a(\\d)").match("xA1").isMatched());
    // DOTALL and MULTILINE together: "." crosses the line end and "^"/"$" match at line bounds.
    RegexTokenizer both = new RegexPattern("^b.c$", 3).match("a\nb\nc\nd");
    assertTrue(both.isMatched());
    assertEquals("b\nc", both.group(0));
    assertFalse(new RegexPattern("^b.c$", 1).match("a\nb\nc\nd").isMatched());
  }

  @Test
  public void intQueuePutsTakesAndReportsFullAndEmpty() {
    IntQueue q = new IntQueue();
    assertEquals(-1, q.peek());
    assertEquals(1, q.dequeue(5));
    assertEquals(0, q.enqueue(5));
    assertEquals(0, q.enqueue(6));
    assertEquals(1, q.dequeue(6));
    assertEquals(0, q.dequeue(5));
    assertEquals(6, q.peek());
    q.setCapacity(3);
    q.enqueue(7);
    q.enqueue(8);
    assertTrue(q.isFull());
    assertEquals(1, q.enqueue(9));
    assertEquals(3, q.size());
    q.setCapacity(2);
    assertTrue(q.isFull());
  }

  @Test
  public void messagesLookUpAndFormat() {
    assertEquals("Test connection successful.", Messages.INSTANCE.getMessage(MessageFormatter.LANGUAGE, "Connection test successful."));
    assertEquals("Connection test successful.", Messages.INSTANCE.getMessage("xx", "Connection test successful."));
    assertEquals("The query fails, the reason is 'no table'.", Messages.format("The query failed: '{0}'.", "no table"));
    DriverException e = Messages.createException("42", "The DSN '{0}' does not exist.", "dsn1");
    assertEquals("42", e.getErrorName());
    assertEquals("The DSN 'dsn1' does not exist.", e.getMessage());
    assertEquals("Local port: 9.", Messages.createBuilder("Local port: {0}.", 9).build().getMessage());
  }

  static ResultContext row(String... pairs) {
    LinkedHashMap<String, String> m = new LinkedHashMap<String, String>();
    for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
    return new ResultContext() {
      public Vector getColumnNames(String table, boolean includeHidden) { return new Vector(m.keySet()); }
      public String getValue(String column) { return m.get(column); }
    };
  }

  @Test
  public void jsonpWritesRowsInOneCallbackCall() throws Exception {
    JsonpResultWriter w = new JsonpResultWriter();
    WriteContext wc = new WriteContext();
    wc.settings.callbackName = "cb";
    w.writeHeader(wc);
    w.write(wc, row("Id", "1", "Name", "a \"b\""));
    w.write(wc, row("Id", "2", "Name", null, "Extra", "x"));
    w.writeFooter(wc);
    assertEquals("cb({\"data\":[[\"1\",\"a \\\"b\\\"\"],[\"2\",\"\",\"x\"]]})", w.out.toString());
    assertEquals("application/javascript", wc.getHeaders().get("Content-Type"));
    // Column options choose the cells and their order; filters keep only the columns listed.
    w = new JsonpResultWriter();
    w.put("Name", "N");
    w.put("Id", null);
    w.writeHeader(wc);
    w.write(wc, row("Id", "1", "Name", "a"));
    w.columnFilters.put("Id", "");
    w.write(wc, row("Id", "2", "Name", "b"));
    w.writeFooter(wc);
    assertEquals("cb({\"data\":[[\"a\",\"1\"],[\"2\"]]})", w.out.toString());
  }

  static DriverException fetchFails(String url, FeedContext ctx) {
    try {
      new RemoteFeedFetcher(url).fetch(ctx, false);
    } catch (DriverException e) {
      return e;
    }
    throw new AssertionError("no error for " + url);
  }

  @Test
  public void fetchesAFeedFromAServerAndReportsItsErrors() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      String path = ex.getRequestURI().getPath();
      String body;
      try (InputStream in = ex.getRequestBody()) {
        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      String text = path.equals("/feed") ? "title: Caf\u00e9\nid: 1\n\ntitle: Two\nid: 2\n"
          : path.equals("/post") ? ex.getRequestMethod() + ": " + body + "\n"
          : path.equals("/err") ? "id: 1\n!rsb:no_rows No row matched.\n" : "no colon here\n";
      byte[] b = text.getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(path.equals("/down") ? 500 : 200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      FeedContext ctx = new FeedContext();
      new RemoteFeedFetcher(base + "/feed").fetch(ctx, false);
      assertEquals(2, ctx.getItems().size());
      assertEquals("Caf\u00e9", ctx.getItems().get(0).get("title"));
      assertEquals("2", ctx.getItems().get(1).get("id"));
      // A POST endpoint gets the request body, form-encoded in UTF-8.
      ctx = new FeedContext();
      EndpointInfo post = new EndpointInfo();
      post.httpMethod = "POST";
      ctx.endpoints.put(FeedUtil.getEndpointKey(base + "/post?x=1"), post);
      ctx.getRequestBody().params.put("q", "\u00e9 &");
      new RemoteFeedFetcher(base + "/post").fetch(ctx, false);
      assertEquals("q=%C3%A9+%26", ctx.getItems().get(0).get("POST"));
      // The feed's own error keeps its code; a server error or a text that is no feed is the fetcher's.
      DriverException e = fetchFails(base + "/err", new FeedContext());
      assertEquals("rsb:no_rows", e.getErrorName());
      assertEquals("No row matched.", e.getMessage());
      e = fetchFails(base + "/down", new FeedContext());
      assertEquals("rsb:remote_feed_call", e.getErrorName());
      assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to get the feed '" + base + "/down' because of the following error."));
      assertTrue(fetchFails(base + "/junk", new FeedContext()).getMessage().endsWith("Line 1 is not 'name: value': no colon here"));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void ediElementWritesWithSeparatorsAndValidates() {
    CompositeDefinition party = new CompositeDefinition("C082", "Party", false, new PrimitiveDefinition("3039", "Id", false),
        new PrimitiveDefinition("1131", "List", true), new PrimitiveDefinition("3055", "Agency", false));
    Separators seps = new Separators('+', ':', '\'', '?');
    ValueNode node = new ValueNode();
    node.resetDefinition(party);
    node.setChildValue(1, "A:B");
    StringBuilder sb = new StringBuilder();
    node.writeTo(seps, false, sb);
    assertEquals(":A?:B", sb.toString());
    // Non-strict output drops the trailing empty optional part, strict output keeps it.
    node.setChildValue(1, "");
    sb.setLength(0);
    node.writeTo(seps, false, sb);
    assertEquals("", sb.toString());
    node.writeTo(seps, true, sb);
    assertEquals(":", sb.toString());
    // The empty required id, then the required agency that is not there.
    Vector<String> errors = new Vector<String>();
    ValidationListener listener = (code, text, segment, path, ack, segCode, elemCode, comp, rep, pos) ->
        errors.add(code + " " + text + " " + path + " " + comp + "/" + rep + "/" + pos);
    node.reportTo(new FieldLocation("NAD", "NAD02", 2, 1), 0, listener);
    assertEquals("[13 Data element 3039 is required, but it's missing. NAD02 1/1/2, "
        + "13 Sub component 3055 is required, but it's missing. NAD02 0/1/2]", errors.toString());
    try {
      node.setChildValue(3, "x");
      fail();
    } catch (Config e) {
      assertEquals(1098, e.getCode());
    }
    // An optional composite part with content is written even when it is last.
    CompositeDefinition outer = new CompositeDefinition("E", "E", false, new PrimitiveDefinition("a", "a", false),
        new CompositeDefinition("b", "b", true, new PrimitiveDefinition("x", "x", true), new PrimitiveDefinition("y", "y", true)));
    ValueNode e = new ValueNode();
    e.resetDefinition(outer);
    e.setChildValue(0, "1");
    e.setChildValue(1, "");
    e.getChild(1).setChildValue(0, "X");
    sb.setLength(0);
    e.writeTo(seps, false, sb);
    assertEquals("1:X", sb.toString());
    try {
      e.getChild(0).addChild(new ValueNode());
      fail();
    } catch (Config c) {
      assertEquals(1099, c.getCode());
    }
  }
}

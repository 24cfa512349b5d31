package LansaVia;

import static org.junit.Assert.*;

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
}

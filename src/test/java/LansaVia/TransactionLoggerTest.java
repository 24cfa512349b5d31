/*
 * Tests TransactionLogger in two ways. The first test configures a log folder, a transaction id,
 * options, and signing and encryption keys. It then logs text and a payload, checks the files
 * written, and has the recipient's key bundle decrypt the payload and verify the signature. The
 * second test feeds calls into a Recorder and checks what is forwarded and which events are
 * filtered by level. It also covers property errors, log-file naming, and the payload path when a
 * required key is missing.
 */
package LansaVia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;

public class TransactionLoggerTest {
  /** Records what the logger forwards, in both roles: sink and status listener. */
  static class Recorder implements LogSink, ExtendedLogListener {
    /**
     * One string per forwarded call, in call order; its toString gives the bracketed,
     * comma-separated list compared in the second test.
     */
    final Vector calls = new Vector();

    public void logEvent(int number, String message) { calls.add("event " + number + " " + message); }
    public void logQuery(String op, String shootId, String template, String[] keys) { calls.add("query " + op + " " + shootId + " " + template); }
    public void logStatement(String op, String shootId, String query) { calls.add("statement " + op + " " + shootId + " " + query); }
    public void logRequest(String op, String requestId, String uri, String body) { calls.add("request " + uri); }
    public void logCount(String op, String shootId, int count) { calls.add("count " + count); }
    public void logText(String data) { calls.add("text " + data); }
    public void logPacket(long server, int major, int length, boolean[] lastRequest) { calls.add("packet " + length); }
    public void logStatus(int flags, String msg) { calls.add("status " + msg); }
    public void logBytes(String name, byte[] data) { calls.add("bytes " + name); }
  }

  static File tempDir() throws Exception {
    File dir = Files.createTempDirectory("txlog").toFile();
    dir.deleteOnExit();
    return dir;
  }

  @Test
  public void logsATransactionAndSignsAndEncryptsItsPayload() throws Exception {
    byte[][] alice = PgpKeyBundleTest.ALICE;
    byte[][] bob = PgpKeyBundleTest.BOB;
    Recorder rec = new Recorder();
    // Answers every passphrase request by writing Alice's passphrase into result[0], ignoring
    // which key is asked for.
    PassphraseCallback pass = (keyData, keyId, key, result) -> result[0] = "alice-pw";
    TransactionLogger t = new TransactionLogger(rec, pass);
    File dir = tempDir();
    t.setLogPath(dir.getPath());
    t.setTransactionId("tx1");
    t.handleProperty(new Property("LogOptions", "Status,Payload"));
    t.handleProperty(new Property("RequireSignature", "true"));
    t.handleProperty(new Property("RequireEncryption", "true"));
    t.setSignKey(alice[1]);
    // The decryption below shows that the output is encrypted to this key, which is Bob's.
    t.setVerifyKey(bob[0]);

    t.logText("sending invoice");
    byte[] payload = "invoice 42".getBytes(StandardCharsets.UTF_8);
    byte[] out = t.logPayload(payload);
    t.logText("sent");

    // Only the text lines reach the .log file, each ended by CRLF; logPayload adds nothing to it.
    assertEquals("sending invoice\r\nsent\r\n", new String(Files.readAllBytes(new File(dir, "tx1.log").toPath()), StandardCharsets.UTF_8));
    // The signed and encrypted bytes returned are the same bytes written to the .payload file.
    assertArrayEquals(out, Files.readAllBytes(new File(dir, "tx1.payload").toPath()));
    assertEquals("text sending invoice", rec.calls.get(0));

    // Bob decrypts it and finds Alice's signature over the payload.
    PgpKeyBundle bobKey = new PgpKeyBundle(bob[0], bob[1], "*");
    bobKey.setIdentity("bob-pw");
    PgpPacket packet = new PgpPacket(out);
    bobKey.processData(packet);
    assertArrayEquals(payload, packet.getOutput());
    assertTrue(new PgpKeyBundle(alice[0], null, "*").verifySignature(new HashContext(payload), null, packet.getSignature()));
  }

  @Test
  public void forwardsEventsAndFollowsItsOptions() throws Exception {
    Recorder rec = new Recorder();
    TransactionLogger t = new TransactionLogger(rec, null);
    t.logQuery("search", "shoot1", "SELECT 1", null);
    t.logStatement("exec", "shoot2", "DELETE");
    t.logStatus(2, "ok");
    t.setLogLevel(2);
    // With level 2, an event numbered 2 is forwarded as text and event 3 is dropped, as the
    // expected list shows.
    t.logEvent(2, "shown");
    t.logEvent(3, "hidden");
    assertEquals("[query search shoot1 SELECT 1, statement exec shoot2 DELETE, status ok, text shown]", rec.calls.toString());

    // Properties: LogOptions is lowercased (so "ALL" turns on the payload file below), bad values and unknown names fail.
    assertEquals("", t.handleProperty(new Property("LogOptions", "ALL")));
    try {
      t.handleProperty(new Property("LogLevel", "high"));
      fail();
    } catch (Config expected) {
    }
    try {
      t.handleProperty(new Property("Color", "red"));
      fail();
    } catch (Config expected) {
    }

    // The log file name takes %TransactionId%; with no name nothing is written.
    File dir = tempDir();
    t.setLogPath(dir.getPath());
    t.logText("no id yet");
    // Nothing is written while there is no transaction id to name the file.
    assertEquals(0, dir.list().length);
    t.setTransactionId("T9");
    t.setLogFilename("run-%TransactionId%-%Other%");
    t.logText("line");
    // Only %TransactionId% is replaced; an unknown placeholder stays as written, and ".log" is
    // appended.
    assertTrue(new File(dir, "run-T9-%Other%.log").isFile());

    // Without RequireSignature/RequireEncryption the payload is kept; a required key that is missing fails.
    byte[] payload = {1, 2, 3};
    assertArrayEquals(payload, t.logPayload(payload));
    // The payload file has the same base name as the log, with ".payload" in place of ".log".
    assertArrayEquals(payload, Files.readAllBytes(new File(dir, "run-T9-%Other%.payload").toPath()));
    t.setRequireEncryption(true);
    try {
      t.logPayload(payload);
      fail();
    } catch (Config e) {
      // A required encryption key that was never set fails with code 115.
      assertEquals(115, e.getCode());
    }
  }
}

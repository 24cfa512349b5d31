package LansaVia;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Collects the bytes of a reply body as they arrive. */
public class JsonBuffer {
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  public void append(byte[] data) {
    bytes.writeBytes(data);
  }

  /** All the text received so far, read as UTF-8. */
  public String getText() {
    // All the bytes are decoded at once, so a character split across two appends still reads
    // correctly.
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }
}

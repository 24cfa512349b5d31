package LansaVia;

import java.nio.charset.StandardCharsets;

/** The bytes printed text is written as: UTF-8 when encoded, else one byte per character. */
public class TextCodec {
  public static final boolean ENCODED = true;

  public static byte[] convertText(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] convertRaw(String text) {
    // Characters above U+00FF cannot be encoded and become '?'.
    return text.getBytes(StandardCharsets.ISO_8859_1);
  }
}

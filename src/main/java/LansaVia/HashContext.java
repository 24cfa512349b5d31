package LansaVia;

import java.io.ByteArrayOutputStream;

/**
 * The data a signature covers, gathered before it is signed or verified.
 */
public class HashContext {
   private final ByteArrayOutputStream data = new ByteArrayOutputStream();

   public HashContext() {
   }

   public HashContext(byte[] data) {
      this.update(data);
   }

   public void update(byte[] bytes) {
      this.data.write(bytes, 0, bytes.length);
   }

   byte[] getData() {
      return this.data.toByteArray();
   }
}

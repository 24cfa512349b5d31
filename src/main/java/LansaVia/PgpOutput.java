package LansaVia;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.bouncycastle.bcpg.ArmoredOutputStream;

/**
 * Collects what a PGP operation writes, ASCII-armored when asked.
 */
public class PgpOutput {
   private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
   private final boolean armor;

   public PgpOutput(boolean armor) {
      this.armor = armor;
   }

   /** The stream to write to; the writer closes it to finish the armor. */
   OutputStream open() {
      // The armor trailer is written only when the returned stream is closed. Until then,
      // toByteArray gives unfinished armor.
      return this.armor ? new ArmoredOutputStream(this.bytes) : this.bytes;
   }

   public byte[] toByteArray() {
      return this.bytes.toByteArray();
   }

   @Override
   public String toString() {
      // Text only means something for armored output. Binary output does not come back intact as
      // UTF-8.
      return new String(this.bytes.toByteArray(), StandardCharsets.UTF_8);
   }
}

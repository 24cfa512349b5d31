package LansaVia;

/**
 * The data a signature covers.
 */
public class HashContext {
   private final byte[] data;

   /**
    * The array is kept as given, not copied; getData returns this same array.
    */
   public HashContext(byte[] data) {
      this.data = data;
   }

   byte[] getData() {
      return this.data;
   }
}

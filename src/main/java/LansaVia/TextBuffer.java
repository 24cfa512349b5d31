package LansaVia;

/**
 * A text that is filled and emptied in place, so holders can hand it out and keep it.
 */
public class TextBuffer {
   private StringBuilder text = new StringBuilder();

   public void set(String value) {
      // Clearing first makes set a replacement. A null value leaves the buffer empty.
      this.text.setLength(0);
      this.append(value);
   }

   public String getText() {
      return this.text.toString();
   }

   public int length() {
      return this.text.length();
   }

   /** A null value appends nothing. */
   public void append(String value) {
      if (value != null) {
         this.text.append(value);
      }
   }

   /** Appends the first count characters of value. */
   public void appendChars(String value, int count) {
      // count must lie in 0..value.length(), or StringBuilder throws IndexOutOfBoundsException.
      this.text.append(value, 0, count);
   }

   public void clear() {
      this.text.setLength(0);
   }

   /** Empties the buffer and lets its storage go. */
   public void reset() {
      // Unlike clear, this drops the old builder and its capacity.
      this.text = new StringBuilder();
   }

   public void copyFrom(TextBuffer other) {
      // This copies the text, not the builder, so later changes to other do not show here.
      this.set(other.getText());
   }
}

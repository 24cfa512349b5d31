package LansaVia;

/** The characters that delimit a document's elements, components and segments, and release them. */
public class Separators {
  private final char element;
  private final char component;
  private final char segment;
  private final char release;

  public Separators(char element, char component, char segment, char release) {
    this.element = element;
    this.component = component;
    this.segment = segment;
    this.release = release;
  }

  public char getComponentSeparator() {
    return this.component;
  }

  /** The value with each delimiter or release character in it preceded by the release character. */
  public String escape(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == this.element || c == this.component || c == this.segment || c == this.release) sb.append(this.release);
      sb.append(c);
    }
    return sb.toString();
  }
}

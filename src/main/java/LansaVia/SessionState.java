package LansaVia;

/**
 * Holds cursor-style counters and three text buffers; reset puts every counter back to -1 and
 * clears the buffers.
 */
public class SessionState implements Cloneable {
  private long timestamp;
  private long position;
  private long limit;
  private long offset;
  private TextBuffer buffer1;
  private TextBuffer buffer2;
  private TextBuffer buffer3;
  private boolean initialized;

  public SessionState() {
    this.buffer1 = new TextBuffer();
    this.buffer2 = new TextBuffer();
    this.buffer3 = new TextBuffer();
    // The buffers must exist before reset, because reset clears them.
    this.reset();
  }

  public void reset() {
    this.initialized = false;
    this.position = -1L;
    this.limit = -1L;
    this.offset = -1L;
    this.timestamp = -1L;
    this.buffer1.clear();
    this.buffer2.clear();
    this.buffer3.clear();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}

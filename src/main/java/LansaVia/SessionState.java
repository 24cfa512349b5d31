/*
 * Holds a cloneable set of three position-style counters, a timestamp, a flag and three text
 * buffers, all starting out, and resettable to, an unset state.
 */
package LansaVia;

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
    this.reset();
  }

  /**
   * Uses -1 as the unset value for each counter and the timestamp, and clears the buffers in place
   * instead of replacing them.
   */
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
    // super.clone copies the counters and the flag, and the buffer references are then replaced.
    SessionState copy = (SessionState) super.clone();
    // The copy gets buffers of its own, so resetting or filling it leaves this state's text alone.
    copy.buffer1 = new TextBuffer();
    copy.buffer1.copyFrom(this.buffer1);
    copy.buffer2 = new TextBuffer();
    copy.buffer2.copyFrom(this.buffer2);
    copy.buffer3 = new TextBuffer();
    copy.buffer3.copyFrom(this.buffer3);
    return copy;
  }
}

package LansaVia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The run of a script: its items, the frames attribute references are read from, the rows that
 * rsb:push gives, the rsb:info metadata and the registry that names operations and formatters.
 * Every keyword statement runs against it.
 *
 * <pre>
 * ExecutionContext ctx = new ExecutionContext();
 * ctx.setInput("tableName", "Account");            // inputs of the script
 * ctx.setAttribute("connection", conn);            // objects operations read with getAttribute
 * ctx.getTypeRegistry().register("myOp", TypeRegistry.OPERATION, MyOp.class);
 * ctx.run(text, "Account.rsd");                    // describe(..) reads rsb:info only
 * ctx.getColumns(); ctx.getRows();                // the rsb:info attrs, the pushed rows
 * </pre>
 *
 * Attribute references ([x], rsb:set attr="x") look in the innermost frame first: the record of
 * an rsb:call body or the loop values of rsb:enum, then outwards to the input item "_input".
 * "item.x" names attribute x of the named item.
 */
public class ExecutionContext {
  /**
   * These are the values of signal; 0 means statements run normally.
   */
  static final int BREAK = 1;
  static final int CONTINUE = 2;
  static final int EXIT = 3;

  /** What the run is for: mode "info" only describes the operations it calls. */
  static class Request {
    String mode;
  }

  private static class Frame {
    Scope item;
    boolean writable;
    boolean loop;
    boolean first;
    boolean last;
  }

  final Request request = new Request();
  /** The files being run, innermost on top ("" for text without a file). */
  final Stack pathStack = new Stack();
  OutputStream secondaryOutput;
  /** BREAK, CONTINUE or EXIT while statements are being left; 0 otherwise. */
  int signal;

  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  private final TypeRegistry registry = new TypeRegistry(TypeRegistry.DEFAULTS);
  private final ComponentLoader loader = new ComponentLoader();
  private final Hashtable items = new Hashtable();
  private final Vector frames = new Vector();
  private final Hashtable attributes = new Hashtable();
  private final Vector rows = new Vector();
  private final Vector columns = new Vector();
  private ResultContinuation continuation;

  public ExecutionContext() {
    // _request and _result exist from the start, so findInput finds them before any script sets
    // them.
    findOutput("_request");
    findOutput("_result");
    pathStack.push("");
    // _input is the outermost frame: writable, not a loop, and both first and last, so rsb:set has
    // a target outside any call.
    pushFrame(findOutput("_input"), true, false, true, true);
  }

  // ---- entry ----

  /** Reads the script, collects its rsb:info metadata and runs it. */
  public void run(String text, String file) throws DriverException {
    try {
      runScript(text, file);
    } finally {
      // Cleared even on error, so a pending exit or break cannot make the next run skip
      // everything.
      signal = 0;
    }
  }

  /** Reads the script and collects its rsb:info metadata without running it. */
  public void describe(String text, String file) throws DriverException {
    // Columns add to those of earlier run or describe calls, and nothing clears them.
    collectInfo(ScriptReader.read(text, file));
  }

  public void setInput(String name, String value) {
    findOutput("_input").put(name, value);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  /** The rows rsb:push gave, in order. */
  public Vector getRows() {
    return rows;
  }

  /** The attr elements of rsb:info, one Scope each (name, xs:type, key, desc, other:...). */
  public Vector getColumns() {
    return columns;
  }

  public ByteArrayOutputStream getOutput() {
    return output;
  }

  public TypeRegistry getTypeRegistry() {
    return registry;
  }

  // ---- items and frames ----

  /** The named item, or null. */
  public Scope findInput(String name) {
    // Item names are matched without regard to case.
    return (Scope) items.get(name.toLowerCase());
  }

  /** The named item, made when missing. */
  public Scope findOutput(String name) {
    Scope s = findInput(name);
    if (s == null) {
      s = new Scope();
      items.put(name.toLowerCase(), s);
    }
    return s;
  }

  /** What an operation sees as its input: every frame merged, inner values over outer ones. */
  public Scope getInput() {
    Scope s = new Scope();
    // Outer frames come first, so inner ones are merged after them.
    for (Object f : frames) {
      s.merge(((Frame) f).item);
    }
    return s;
  }

  public Scope getRequest() {
    return findOutput("_request");
  }

  /** The innermost item that rsb:set writes to (the record in an rsb:call body). */
  public Scope getResult() {
    return writable(0);
  }

  /** The writable item around the current one (the current one at the top). */
  public Scope getParentResult() {
    return writable(1);
  }

  private Scope writable(int skip) {
    // Counts writable frames from the innermost. With too few, the outermost writable one is
    // returned, so getParentResult gives _input when it is the only writable frame.
    Scope last = null;
    for (int i = frames.size() - 1; i >= 0; i--) {
      Frame f = (Frame) frames.get(i);
      if (f.writable) {
        last = f.item;
        if (skip-- == 0) {
          return last;
        }
      }
    }
    return last;
  }

  void pushFrame(Scope item, boolean writable, boolean loop, boolean first, boolean last) {
    Frame f = new Frame();
    f.item = item;
    f.writable = writable;
    f.loop = loop;
    f.first = first;
    f.last = last;
    frames.add(f);
  }

  void popFrame() {
    frames.remove(frames.size() - 1);
  }

  /** The values of the reference ("x", "x#2", "item.x"), or null when it is not set. */
  public Vector values(String ref) {
    Scope item = itemOf(ref);
    if (item != null) {
      // An unknown item prefix falls through to the frames with the whole ref, such as "a.b".
      return item.getValues(ref.substring(ref.indexOf('.') + 1), true);
    }
    for (int i = frames.size() - 1; i >= 0; i--) {
      Vector v = ((Frame) frames.get(i)).item.getValues(ref, true);
      if (v != null) {
        return v;
      }
    }
    return null;
  }

  public String value(String ref) {
    Vector v = values(ref);
    // Only the first of several values is returned.
    return v == null ? null : (String) v.get(0);
  }

  /** Sets the reference in the named item, in the item "item.x" names, or in the current one. */
  void set(String ref, String value, String itemName) {
    // When itemName is given, the ref is used whole, dot included.
    target(ref, itemName).put(itemName == null && itemOf(ref) != null ? ref.substring(ref.indexOf('.') + 1) : ref, value);
  }

  void unset(String ref, String itemName) {
    target(ref, itemName).remove(itemName == null && itemOf(ref) != null ? ref.substring(ref.indexOf('.') + 1) : ref);
  }

  private Scope target(String ref, String itemName) {
    return itemName != null ? findOutput(itemName) : itemOf(ref) != null ? itemOf(ref) : getResult();
  }

  private Scope itemOf(String ref) {
    int dot = ref.indexOf('.');
    // The test is dot > 0, so ".x" is never an item reference.
    return dot > 0 ? findInput(ref.substring(0, dot)) : null;
  }

  /** Names the item (replacing an item of that name). */
  void putItem(String name, Scope item) {
    items.put(name.toLowerCase(), item);
  }

  /** Adds a copy of the item to the rows. */
  void push(Scope row) {
    rows.add(row.copy());
  }

  /** First or last pass of the innermost loop (true outside loops). */
  boolean isFirst() {
    Frame f = loop();
    return f == null || f.first;
  }

  boolean isLast() {
    Frame f = loop();
    return f == null || f.last;
  }

  private Frame loop() {
    for (int i = frames.size() - 1; i >= 0; i--) {
      if (((Frame) frames.get(i)).loop) {
        return (Frame) frames.get(i);
      }
    }
    return null;
  }

  // ---- running statements ----

  /** Runs the element's statement; an error without a script position gets the element's. */
  void run(ParseContext pc) throws DriverException {
    // Elements without a statement do nothing.
    if (pc.statement == null) {
      return;
    }
    try {
      pc.statement.execute(this);
    } catch (LocatedException e) {
      // Caught first, so an error already placed keeps the innermost position instead of being
      // placed again at each parent.
      throw e;
    } catch (DriverException e) {
      // The error's own name is kept as code; otherwise the element's name is used.
      throw locate(e.getErrorName() != null ? e.getErrorName() : pc.getName(), e.getMessage(), e, pc);
    } catch (RuntimeException e) {
      throw locate(pc.getName(), SettingsUtil.describe(e), e, pc);
    }
  }

  private static LocatedException locate(String code, String message, Exception cause, ParseContext pc) {
    LocatedException le = new LocatedException(code, message, pc);
    le.initCause(cause);
    return le;
  }

  /** Runs the child statements in order until a break, continue or exit. */
  void runChildren(ParseContext pc) throws DriverException {
    // Iterates a copy of the list, so children changed while running do not disturb the loop.
    for (Object kid : pc.children.toArray()) {
      // Checked before each child, so a signal skips the remaining siblings.
      if (signal != 0) {
        return;
      }
      run((ParseContext) kid);
    }
  }

  /** Runs a loop body once with the item as its frame; false when the loop must stop. */
  boolean iterate(ParseContext body, Scope item, boolean writable, boolean first, boolean last) throws DriverException {
    pushFrame(item, writable, true, first, last);
    try {
      runChildren(body);
    } finally {
      // Popped even on error, so pushes and pops stay paired.
      popFrame();
    }
    int s = signal;
    // This loop consumes break and continue; exit stays set so enclosing statements stop too,
    // until run clears it.
    if (s == BREAK || s == CONTINUE) {
      signal = 0;
    }
    return s != BREAK && s != EXIT;
  }

  /** Runs another script file in this run; a relative path is taken from the current file's folder. */
  void include(String path) throws DriverException {
    // Bounds files that include each other; the base entry and the top script count toward the 32.
    if (pathStack.size() > 32) {
      throw new DriverException("rsb:include", "The script files include each other too deeply.");
    }
    File f = new File(path);
    String current = pathStack.isEmpty() ? "" : (String) pathStack.peek();
    if (!f.isAbsolute() && current.length() > 0) {
      // For example, "b.rsd" included from "scripts/a.rsd" reads scripts/b.rsd.
      f = new File(new File(current).getAbsoluteFile().getParentFile(), path);
    }
    runScript(readFile(f.getPath()), f.getPath());
  }

  private void runScript(String text, String file) throws DriverException {
    ParseContext root = ScriptReader.read(text, file);
    // Collected before running, so the columns are known even if the run fails.
    collectInfo(root);
    pathStack.push(file == null ? "" : file);
    try {
      runChildren(root);
    } finally {
      pathStack.pop();
    }
  }

  private void collectInfo(ParseContext pc) {
    // Only direct attr children of rsb:info count; every other element is searched further down.
    for (Object kid : pc.children) {
      ParseContext child = (ParseContext) kid;
      if (child.statement instanceof InfoScript) {
        for (Object o : child.children) {
          ParseContext c = (ParseContext) o;
          if (c.getKeyword().equalsIgnoreCase("attr")) {
            columns.add(c.attributeScope());
          }
        }
      } else {
        collectInfo(child);
      }
    }
  }

  private static String readFile(String path) throws DriverException {
    try {
      // Always read as UTF-8, whatever the platform default is.
      return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new DriverException("rsb:read", "The script file '" + path + "' could not be read: " + SettingsUtil.describe(e));
    }
  }

  // ---- what the keyword and operation classes call ----

  public ValueFormatter getFormatter(String name) throws DriverException {
    return loader.getFormatter(name, this);
  }

  public ResponseHandler getHandler(String name) throws DriverException {
    return loader.getOperation(name, this);
  }

  public ResultContinuation getContinuation() {
    return continuation;
  }

  void setContinuation(ResultContinuation continuation) {
    this.continuation = continuation;
  }

  /** rsb:print writes in the current item: there is no scope to enter. */
  public void enterScope(String name) {
  }

  /**
   * Called by statements around their work: run(ParseContext) already locates errors at the
   * running element, and the error goes on to the caller, so none of these keeps anything.
   */
  public void setPosition(ParseContext position) {
  }

  public void enter(Object statement) {
  }

  public void leave(Object statement) {
  }

  public void fail(Object statement, DriverException error) {
  }
}

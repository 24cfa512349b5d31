package LansaVia;

/**
 * rsb:import: registers the Java class (from the class path, or from the jar file given) under
 * name in this run's registry, as an operation or, with kind="formatter", a formatter.
 */
class ImportScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("import");

  ImportScript(ParseContext pc) throws LocatedException {
    super(pc, "name", "class", "kind", "jar");
    // name and class are checked when the script is parsed, so a missing one fails before any run.
    required("name");
    required("class");
    String kind = attr("kind");
    // kind is matched in any case; leaving it out means operation.
    if (kind != null && !kind.equalsIgnoreCase("operation") && !kind.equalsIgnoreCase("formatter")) {
      throw error("The attribute 'kind' can only be 'operation' or 'formatter'.");
    }
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    String cls = attr("class");
    Class type;
    try {
      // With a jar, the class comes from the loader CachedClassLoader gives for that path.
      type = attr("jar") == null ? Class.forName(cls) : CachedClassLoader.getForPath(attr("jar")).loadClass(cls);
    } catch (Exception e) {
      // Any failure to load, including a bad jar, becomes a script error naming the class.
      throw error("The class " + cls + " could not be loaded: " + SettingsUtil.describe(e));
    }
    boolean formatter = "formatter".equalsIgnoreCase(attr("kind"));
    context.getTypeRegistry().register(attr("name"), formatter ? TypeRegistry.FORMATTER : TypeRegistry.OPERATION, type);
  }
}

package LansaVia;

/** rsb:include: runs the script file (relative to the current file's folder) in this run. */
class IncludeScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("include");
  private final Expression file;

  IncludeScript(ParseContext pc) throws LocatedException {
    super(pc, "file");
    file = new Expression(required("file"), pc);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // The file name is evaluated at run time, so it can come from values set earlier in the run.
    context.include(file.evaluate(context));
  }
}

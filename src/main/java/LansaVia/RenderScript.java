package LansaVia;

/** rsb:render: renders a rich template (file, template); this edition does not support it. */
class RenderScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("render");

  RenderScript(ParseContext pc) throws LocatedException {
    super(pc);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // Both attributes are read on each run and passed unchanged; this edition renders nothing
    // itself.
    new UnsupportedRichTemplate(attr("file"), attr("template")).render(context);
  }
}

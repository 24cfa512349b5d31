package LansaVia;

/** rsb:validate: an error (desc, or a default text) unless attr is set and not empty. */
class ValidateScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("validate");
  private final Expression attr;
  private final Expression desc;

  ValidateScript(ParseContext pc) throws LocatedException {
    super(pc, "attr", "desc");
    attr = new Expression(required("attr"), pc);
    desc = expr("desc");
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // Evaluated on each run, so the checked name can itself come from other attributes.
    String name = attr.evaluate(context);
    if (SettingsUtil.isEmpty(context.value(name))) {
      // desc is optional; without it the message names the attribute, e.g. "The attribute 'email'
      // is required."
      throw error(desc != null ? desc.evaluate(context) : "The attribute '" + name + "' is required.");
    }
  }
}

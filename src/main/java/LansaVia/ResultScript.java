package LansaVia;

/** rsb:result: copies the named item, or the current one, into the script's result item "_result". */
class ResultScript extends PushScript {
  static final KeywordType KEYWORD = new KeywordType("result");

  ResultScript(ParseContext pc) throws LocatedException {
    super(pc);
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    // This runs at execution time, so each run copies the item as it stands at that moment.
    context.findOutput("_result").merge(item(context, attr("item")));
  }
}

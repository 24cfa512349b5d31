package LansaVia;

/** A rich (document) template that rsb:render would render. */
public interface RichTemplate {
  TemplateResult getResult();

  /**
   * Renders with the script's context. Failures are reported as DriverException.
   */
  void render(ExecutionContext context) throws DriverException;
}

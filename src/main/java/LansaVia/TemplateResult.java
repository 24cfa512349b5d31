package LansaVia;

/** The output of a rich template. */
public interface TemplateResult {
}

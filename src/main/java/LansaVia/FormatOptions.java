package LansaVia;

/**
 * Options of SqlFormatter; none are defined yet, so every formatter writes the standard form.
 */
public class FormatOptions {
}

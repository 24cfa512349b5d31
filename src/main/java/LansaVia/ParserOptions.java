package LansaVia;

/**
 * Options of the SQL lexer; none are defined yet, so every lexer reads standard SQL.
 */
public class ParserOptions {
}

package LansaVia;

/**
 * Kinds of SQL token. Keywords are unquoted Identifiers; "?" and "@name" are Parameters.
 */
public enum TokenType {
    /**
     * The ordinal follows declaration order, so inserting a kind here shifts every later ordinal.
     */
    Identifier, Str, Number, Parameter, Null, Operator, Open, Close, Dot, Comma, Semicolon,
    ESCInitiator, ESCTerminator
}

/*
 * Immutable lexer token holding text, type, a quoted flag and an optional prefix and suffix, plus
 * shared instances for common punctuation and operators. Equality and hashing look only at the
 * text, compared without case, and the type, so quoted, prefix and suffix never affect them.
 * equals also accepts a plain String, matched on text alone.
 */
package LansaVia;

public final class Token {

  public final String text;
  public final TokenType type;
  public final boolean quoted;
  public final String prefix;
  public final String suffix;
  /**
   * isEmpty compares against this by equals, so any Identifier token with empty text counts as
   * empty, quoted or not.
   */
  public static final Token EMPTY = new Token("", TokenType.Identifier);
  public static final Token NULL = new Token("NULL", TokenType.Null);
  public static final Token PARAMETER = new Token("?", TokenType.Parameter);
  public static final Token ESC_INITIATOR = new Token("{", TokenType.ESCInitiator);
  public static final Token ESC_TERMINATOR = new Token("}", TokenType.ESCTerminator);
  public static final Token OPEN_PAREN = new Token("(", TokenType.Open);
  public static final Token CLOSE_PAREN = new Token(")", TokenType.Close);
  public static final Token DOT = new Token(".", TokenType.Dot);


  /**
   * All operators share the Operator type and differ only by text.
   */
  public static final Token EQUALS = new Token("=", TokenType.Operator);
  public static final Token GREATER = new Token(">", TokenType.Operator);
  public static final Token GREATER_EQUAL = new Token(">=", TokenType.Operator);
  public static final Token LESS = new Token("<", TokenType.Operator);
  public static final Token LESS_EQUAL = new Token("<=", TokenType.Operator);
  public static final Token NOT_EQUAL = new Token("!=", TokenType.Operator);
  public static final Token CONCAT = new Token("||", TokenType.Operator);
  public static final Token LESS_GREATER = new Token("<>", TokenType.Operator);
  public static final Token NULL_SAFE_EQUAL = new Token("<=>", TokenType.Operator);
  public static final Token DOUBLE_EQUAL = new Token("==", TokenType.Operator);


  public static final Token PLUS = new Token("+", TokenType.Operator);
  public static final Token MINUS = new Token("-", TokenType.Operator);
  public static final Token MULTIPLY = new Token("*", TokenType.Operator);
  public static final Token DIVIDE = new Token("/", TokenType.Operator);
  public static final Token MODULO = new Token("%", TokenType.Operator);

  public static final Token NOT = new Token("!", TokenType.Operator);
  public static final Token PIPE = new Token("|", TokenType.Operator);



  public Token(String text, TokenType type) {
    // Unquoted, with null prefix and suffix.
    this(text, false, null, null, type);
  }

  public Token(String text, boolean quoted, String prefix, String suffix, TokenType type) {
    this.type = type;
    this.text = text;
    this.quoted = quoted;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public boolean isEmpty() {
    return this.equals(EMPTY);
  }

  public String toString() {
    return text;
  }

  public boolean isKeyword(String keyword) {
    // Only unquoted identifiers count, so a quoted select is never the keyword select.
    if (type != TokenType.Identifier) {
      return false;
    }
    if (quoted) {
      return false;
    }

    return text.equalsIgnoreCase(keyword);
  }

  public int hashCode() {
    int hash = 7;
    hash = 97 * hash + type.hashCode();
    // Lowercasing the text keeps the hash in step with the case-insensitive equals.
    hash = 97 * hash + text.toLowerCase().hashCode();
    return hash;
  }

  public boolean equals(Object obj) {
    if (obj instanceof Token) {
      Token tok = (Token) obj;
      // Both sides are always evaluated because & does not short-circuit; the result is the same
      // as with &&.
      return text.equalsIgnoreCase(tok.text) & tok.type == type;
    } else if (obj instanceof String) {
      String str = (String) obj;
      return text.equalsIgnoreCase(str);
    }

    return false;
  }

  public boolean textEquals(String text) {
    return this.text.equalsIgnoreCase(text);
  }


  public boolean isEqualTo(Object text) {
    return this.equals(text);
  }

  public boolean isParameter() {
    // True for the Parameter type or for an unquoted identifier starting with @: @id counts, a
    // quoted @id does not.
    return this.equals(PARAMETER) || type == TokenType.Parameter || (type == TokenType.Identifier && text.startsWith("@") && !quoted);
  }

  /** The text, as the name of a script attribute token. */
  public String getName() {
    return text;
  }

}

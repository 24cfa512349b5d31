package LansaVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL lexer. It splits the whole text into tokens when it is built and then walks them with a
 * cursor: readNext peeks, readFirst consumes, setQuery/setOptions expect and consume a keyword or
 * a symbol. A character that starts no token, or an unclosed quote or comment, is reported when
 * the cursor reaches it.
 */
public class DocumentParser {
    /**
     * Longer operators come before their prefixes because the first match wins: "<=>" listed after
     * "<=" would lex as "<=" then ">".
     */
    private static final String[] OPERATORS = { "<=>", "<=", ">=", "<>", "!=", "==", "||" };
    /**
     * A character here that starts none of OPERATORS becomes a one-character operator, such as "+"
     * or "&".
     */
    private static final String SYMBOLS = "=<>+-*/%!|&^~:";

    private final String text;
    private final List<Token> tokens = new ArrayList<Token>();
    private final List<Integer> offsets = new ArrayList<Integer>();
    private int pos;
    /**
     * Stays -1 unless lexing stops on an error.
     */
    private int errorOffset = -1;
    private String errorMessage;

    public DocumentParser(String text) {
        this(text, null);
    }

    public DocumentParser(String text, ParserOptions options) {
        // A null text lexes as an empty one and gives no tokens.
        this.text = text == null ? "" : text;
        tokenize();
    }

    private void tokenize() {
        String s = this.text;
        int n = s.length();
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            // 0 past the last character, so the two-character checks below need no bounds test.
            char d = i + 1 < n ? s.charAt(i + 1) : 0;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            // A line comment runs up to the newline, which the next pass skips as whitespace.
            if (c == '-' && d == '-') {
                while (i < n && s.charAt(i) != '\n') {
                    i++;
                }
                continue;
            }
            if (c == '/' && d == '*') {
                int end = s.indexOf("*/", i + 2);
                if (end < 0) {
                    // Lexing stops here. The tokens before the comment are kept, and check()
                    // reports the error only once the cursor has passed them.
                    fail(i, "/*");
                    return;
                }
                i = end + 2;
                continue;
            }
            int start = i;
            Token token;
            // N'...' lexes as a plain string; the N prefix is dropped.
            if (c == '\'' || ((c == 'N' || c == 'n') && d == '\'')) {
                int q = c == '\'' ? i : i + 1;
                int end = closing(s, q, '\'');
                if (end < 0) {
                    fail(i, s.substring(i));
                    return;
                }
                // Doubled quotes collapse: 'it''s' gives it's.
                token = new Token(s.substring(q + 1, end).replace("''", "'"), TokenType.Str);
                i = end + 1;
            } else if (c == '"' || c == '[' || c == '`') {
                // [name] closes with ]. "name" and `name` close with the character they open with.
                char close = c == '[' ? ']' : c;
                int end = closing(s, i, close);
                if (end < 0) {
                    fail(i, s.substring(i));
                    return;
                }
                // A doubled closer inside the name collapses: "a""b" gives a"b. The quote
                // characters are kept so toXmlString can requote the name.
                String name = s.substring(i + 1, end).replace("" + close + close, "" + close);
                token = new Token(name, true, String.valueOf(c), String.valueOf(close), TokenType.Identifier);
                i = end + 1;
            } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(d))) {
                while (i < n && Character.isDigit(s.charAt(i))) {
                    i++;
                }
                if (i < n && s.charAt(i) == '.') {
                    i++;
                    while (i < n && Character.isDigit(s.charAt(i))) {
                        i++;
                    }
                }
                // An exponent is taken only when a digit follows the e or its sign. "1e5" and
                // "1e-5" are one number; "1e" lexes as 1 followed by the name e.
                if (i + 1 < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')
                        && (Character.isDigit(s.charAt(i + 1)) || ((s.charAt(i + 1) == '-' || s.charAt(i + 1) == '+')
                                && i + 2 < n && Character.isDigit(s.charAt(i + 2))))) {
                    i += 2;
                    while (i < n && Character.isDigit(s.charAt(i))) {
                        i++;
                    }
                }
                token = new Token(s.substring(start, i), TokenType.Number);
            } else if (isNameStart(c) || (c == '@' && i + 1 < n && isNameStart(d))) {
                i++;
                while (i < n && (isNameStart(s.charAt(i)) || Character.isDigit(s.charAt(i)) || s.charAt(i) == '$')) {
                    i++;
                }
                String word = s.substring(start, i);
                // Only NULL, in any case, gets its own type; other keywords stay identifiers and
                // are matched by their text.
                token = c == '@' ? new Token(word, TokenType.Parameter)
                        : word.equalsIgnoreCase("NULL") ? new Token(word, TokenType.Null)
                        : new Token(word, TokenType.Identifier);
            } else if ("(),.;?{}".indexOf(c) >= 0) {
                TokenType type = c == '(' ? TokenType.Open : c == ')' ? TokenType.Close : c == ',' ? TokenType.Comma
                        : c == '.' ? TokenType.Dot : c == ';' ? TokenType.Semicolon : c == '?' ? TokenType.Parameter
                        : c == '{' ? TokenType.ESCInitiator : TokenType.ESCTerminator;
                token = new Token(String.valueOf(c), type);
                i++;
            } else if (SYMBOLS.indexOf(c) >= 0) {
                String op = String.valueOf(c);
                for (String o : OPERATORS) {
                    if (s.startsWith(o, i)) {
                        op = o;
                        break;
                    }
                }
                token = new Token(op, TokenType.Operator);
                i += op.length();
            } else {
                // Any other character ends lexing at that offset.
                fail(i, String.valueOf(c));
                return;
            }
            this.tokens.add(token);
            // offsets runs parallel to tokens: offsets.get(k) is where tokens.get(k) starts in the
            // text.
            this.offsets.add(start);
        }
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_' || c == '#';
    }

    /** The index of the quote closing the one at start; a doubled quote is part of the text. */
    private static int closing(String s, int start, char close) {
        for (int i = start + 1; i < s.length(); i++) {
            if (s.charAt(i) == close) {
                // The pair is stepped over as one character, so for 'a''b' the result is the index
                // of the last quote.
                if (i + 1 < s.length() && s.charAt(i + 1) == close) {
                    i++;
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    private void fail(int offset, String token) {
        this.errorOffset = offset;
        this.errorMessage = Localizer.format("Unexpected token encountered: [{0}].", token);
    }

    private void check() throws DriverException {
        // The lexing error is thrown only when no good tokens remain, so the tokens before the bad
        // spot still parse.
        if (this.pos >= this.tokens.size() && this.errorMessage != null) {
            throw error(this.errorMessage, this.errorOffset);
        }
    }

    public boolean isReady() {
        return this.pos < this.tokens.size();
    }

    /** The token at the cursor, or Token.EMPTY at the end; the cursor stays. */
    public Token readNext() throws DriverException {
        check();
        return readCurrent();
    }

    /** Up to number tokens from the cursor on; the cursor stays. */
    public Token[] readBatch(int number) throws DriverException {
        check();
        int end = Math.min(this.tokens.size(), this.pos + number);
        return this.tokens.subList(this.pos, end).toArray(new Token[0]);
    }

    /** The token at the cursor, which then moves past it. */
    public Token readFirst() throws DriverException {
        Token token = readNext();
        // At the end the cursor does not move, so readFirst keeps returning Token.EMPTY.
        if (this.pos < this.tokens.size()) {
            this.pos++;
        }
        return token;
    }

    /** The token before the cursor, or Token.EMPTY at the start. */
    public Token readLast() {
        return this.pos > 0 ? this.tokens.get(this.pos - 1) : Token.EMPTY;
    }

    public Token readCurrent() {
        return this.pos < this.tokens.size() ? this.tokens.get(this.pos) : Token.EMPTY;
    }

    /** An error with the message, located at the token at the cursor. */
    public Exception getErrorMessage(String message) {
        // Past the last token the error is placed at the end of the text.
        return error(message, this.pos < this.offsets.size() ? this.offsets.get(this.pos) : this.text.length());
    }

    private DriverException error(String message, int offset) {
        // Every error the lexer and parser raise here has code "0".
        return new DriverException(message, "0", "line " + line(offset) + ", column " + column(offset));
    }

    /** Consumes the keyword; anything else is an error. */
    public void setQuery(String keyword) throws DriverException {
        Token token = readNext();
        if (!token.isKeyword(keyword)) {
            throw unexpected(token, keyword);
        }
        this.pos++;
    }

    /** Consumes the symbol, such as "(" or ","; anything else is an error. */
    public void setOptions(String symbol) throws DriverException {
        Token token = readNext();
        if (!isSymbol(token, symbol)) {
            throw unexpected(token, symbol);
        }
        this.pos++;
    }

    private DriverException unexpected(Token token, String expected) {
        // "Ended" means the cursor is past the last token. It gives the premature-end message
        // rather than naming Token.EMPTY.
        return (DriverException) getErrorMessage(unexpectedText(!isReady(), token, expected));
    }

    /** "Unexpected token encountered: [x]." for the token, or the premature end when the text has ended. */
    static String unexpectedText(boolean ended, Token token, String expected) {
        return ended ? Localizer.format("Expected {0} but statement ended prematurely.", expected)
                : Localizer.format("Unexpected token encountered: [{0}].", token.text);
    }

    /** True when the token is the symbol, such as "(" or ",": not a name, a string or a quoted name. */
    static boolean isSymbol(Token token, String symbol) {
        // A quoted name such as "(" is never the symbol (.
        return !token.quoted && token.type != TokenType.Str && token.type != TokenType.Identifier
                && token.text.equals(symbol);
    }

    /** The line of the token at the cursor, from 1. */
    public int getRowCount() {
        return line(this.pos < this.offsets.size() ? this.offsets.get(this.pos) : this.text.length());
    }

    /** The column of the token at the cursor, from 1. */
    public int getColumnCount() {
        return column(this.pos < this.offsets.size() ? this.offsets.get(this.pos) : this.text.length());
    }

    private int line(int offset) {
        int line = 1;
        for (int i = 0; i < offset; i++) {
            if (this.text.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }

    private int column(int offset) {
        // On the first line lastIndexOf gives -1, so offset 0 is column 1. In "ab\ncd" offset 4
        // (d) is 4 - 2 = column 2.
        return offset - this.text.lastIndexOf('\n', offset - 1);
    }

    /** Nothing to limit: the whole text is read when the lexer is built. */
    public void setTimeout(int value) {
    }

    /** The kind of the token at the cursor. */
    public String getTypeName() {
        return readCurrent().type.name();
    }

    /** The text read so far. */
    public String getSummary() {
        // Past the last token this is the whole text, untrimmed.
        return this.pos < this.offsets.size() ? this.text.substring(0, this.offsets.get(this.pos)).trim() : this.text;
    }

    public void close() {
        // The text is kept. After close, reads give Token.EMPTY and an error is located at the end
        // of the text.
        this.tokens.clear();
        this.offsets.clear();
        this.pos = 0;
    }

    /** The value as a SQL literal: NULL, a number, TRUE/FALSE, or a quoted string. */
    public static String toXmlString(SqlValue value, EncodingLevel encodingLevel) {
        if (value == null || value.isNull()) {
            return "NULL";
        }
        // Only a ValueLiteral's raw value decides the form. Any other value is taken as its
        // string, so it always comes out quoted.
        Object v = value instanceof ValueLiteral ? ((ValueLiteral) value).value : value.asString(null);
        if (v instanceof Number || v instanceof Boolean) {
            // Numbers and booleans go out bare and upper-cased: true gives TRUE, 1e5 gives 1E5.
            return value.asString(null).toUpperCase();
        }
        return toXmlString(new Token(value.asString(null), TokenType.Str), encodingLevel);
    }

    /** The token as SQL text: a string quoted with its quotes doubled, a quoted name requoted. */
    public static String toXmlString(Token token, EncodingLevel encodingLevel) {
        if (token.type == TokenType.Str) {
            return "'" + token.text.replace("'", "''") + "'";
        }
        if (token.quoted) {
            // The closing quote is doubled inside the name: a]b in brackets gives [a]]b].
            return token.prefix + token.text.replace(token.suffix, token.suffix + token.suffix) + token.suffix;
        }
        return token.text;
    }
}

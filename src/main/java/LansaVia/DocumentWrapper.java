/*
 * Exposes a DocumentParser through the DocumentSource interface. Each instance builds its own
 * parser from a path, optionally with parser options, and passes reading, query, option, count and
 * close calls straight through. The static toXmlString overloads forward to DocumentParser's
 * static methods, and the one-argument forms use EncodingLevel.DEFAULT.
 */
package LansaVia;

/**
 * Delegates every call to a wrapped DocumentParser.
 */
public final class DocumentWrapper implements DocumentSource {

	/**
	 * Created in the constructor and held for the wrapper's lifetime; close() closes this parser.
	 */
	private final DocumentParser wrapped;

	public DocumentWrapper(String path) {
		this.wrapped = new DocumentParser(path);
	}

	public DocumentWrapper(String path, ParserOptions options) {
		this.wrapped = new DocumentParser(path, options);
	}
	
	public boolean isReady() {
		return this.wrapped.isReady(); 
	}
	
	/**
	 * No exception is caught here, so parser failures reach the caller as thrown.
	 */
	public Token readNext() throws Exception {
		return this.wrapped.readNext(); 
	}
	
	public Token[] readBatch(int number) throws Exception {
		return this.wrapped.readBatch(number);
	}
	
	public Token readFirst() throws Exception {
		return this.wrapped.readFirst();
	}
	
	public Token readLast() throws Exception {
		return this.wrapped.readLast();
	}
	
	public Exception getErrorMessage(String param) throws Exception {
		return this.wrapped.getErrorMessage(param);
	}
	
	public void setQuery(String query) throws Exception {
		this.wrapped.setQuery(query);
	}
	
	public void setOptions(String options) throws Exception {
		this.wrapped.setOptions(options);
	}
	
	public int getRowCount() throws Exception {
		return this.wrapped.getRowCount();
	}
	
	public int getColumnCount() throws Exception {
		return this.wrapped.getColumnCount();
	}
	
	public void setTimeout(int value) {
		this.wrapped.setTimeout(value);
	}
	
	public Token readCurrent() {
		return this.wrapped.readCurrent();
	}
	
	public String getTypeName() {
		return this.wrapped.getTypeName();
	}
	
	public String getSummary() {
		return this.wrapped.getSummary();
	}
	
	public void close() throws Exception {
		this.wrapped.close();
	}
	
	/**
	 * Uses EncodingLevel.DEFAULT, as does the one-argument Token overload below.
	 */
	public static String toXmlString(SqlValue value) {
		return toXmlString(value,EncodingLevel.DEFAULT);
	}
	
	public static String toXmlString(SqlValue value, EncodingLevel encodingLevel) {
		return DocumentParser.toXmlString(value, encodingLevel);
	}
	 
	public static String toXmlString(Token token) {
		return toXmlString(token, EncodingLevel.DEFAULT);
	}
	
	public static String toXmlString(Token token, EncodingLevel encodingLevel) {
		return DocumentParser.toXmlString(token, encodingLevel);
	}
	 
}

/*
 * Describes how a dialect quotes and unquotes identifiers, separates catalog and schema names, and
 * writes string, null and boolean literals.
 */
package LansaVia;

public abstract interface SqlDialect
{
  public abstract String getIdentifierStart();

  public abstract String getIdentifierEnd();

  public abstract String quoteIdentifier(String identifier);

  public abstract String getCatalogSeparator();

  public abstract String getSchemaSeparator();

  public abstract String getStringQuote();

  public abstract String unquoteIdentifier(String quotedIdentifier);

  public abstract String getNullLiteral();

  public abstract String getBooleanTrue();

  public abstract String formatLiteral(String value);
}

package LansaVia;

/** A configured pseudo column: "Table.Column" or "Table=Column"; a bare "Column" is on every table ("*"). */
public class PseudoColumnInfo {
  public final String table;
  public final String column;

  public PseudoColumnInfo(String spec) {
    // The last '.' or '=' splits the spec, so "dbo.Contact.Email" gives table "dbo.Contact" and
    // column "Email".
    int at = Math.max(spec.lastIndexOf('.'), spec.lastIndexOf('='));
    // With no separator, at is -1, the table is "*" and the whole spec is the column.
    this.table = at < 0 ? "*" : spec.substring(0, at).trim();
    this.column = spec.substring(at + 1).trim();
  }
}

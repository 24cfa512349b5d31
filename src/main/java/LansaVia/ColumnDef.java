package LansaVia;

/** A column of a fixed in-memory table: its name, size and java.sql.Types code. */
public class ColumnDef {
  public final String name;
  public final int size;
  public final int type;

  public ColumnDef(String name, int size, int type) {
    this.name = name;
    this.size = size;
    this.type = type;
  }
}

package LansaVia;

/** A column of a fixed in-memory table: its name and java.sql.Types code (the size is not kept: nothing reads it). */
public class ColumnDef {
  public final String name;
  public final int type;

  public ColumnDef(String name, int size, int type) {
    this.name = name;
    this.type = type;
  }
}

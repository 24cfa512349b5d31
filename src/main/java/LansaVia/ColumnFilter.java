package LansaVia;

public interface ColumnFilter {
}

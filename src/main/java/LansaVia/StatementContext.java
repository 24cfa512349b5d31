package LansaVia;

/** The statement whose columns are being resolved (passed through to ColumnListener). */
public class StatementContext {
}

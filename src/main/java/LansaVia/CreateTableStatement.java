package LansaVia;

/**
 * CREATE [modifier] TABLE [IF NOT EXISTS] table (column definitions); the modifier is the text
 * between CREATE and TABLE, such as TEMP, TEMPORARY or GLOBAL TEMPORARY ("" when none).
 */
public class CreateTableStatement extends SqlStatement2 {
    /**
     * Starts empty rather than null, so a statement without a modifier reads as "".
     */
    private String modifier = "";
    boolean ifNotExists;
    /**
     * Starts empty; column definitions are added to this list.
     */
    ColumnList<Column2> columns = new ColumnList<Column2>();

    public CreateTableStatement(ParseContext context) {
        super(context);
    }

    public String getModifier() {
        return this.modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
}

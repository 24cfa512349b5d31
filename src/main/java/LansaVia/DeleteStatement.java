package LansaVia;

/**
 * DELETE FROM table [WHERE condition].
 */
public class DeleteStatement extends SqlStatement2 {
    Condition where;

    /**
     * Only the WHERE clause is held here; the target table is not a field of this class.
     */
    public DeleteStatement(ParseContext context) {
        super(context);
    }

    /**
     * The row filter, or null while no condition has been assigned to where.
     */
    @Override
    public Condition getWhere() {
        return this.where;
    }
}

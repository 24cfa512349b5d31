/*
 * Loads every row of a RowSource into a table through a single prepared INSERT. When context step
 * 1 is both enabled and required, it first resets and recreates the table from the source's
 * columns. Columns are bound to positional parameters @p1, @p2 and so on, and each row binds its
 * values under those names before executing.
 */
package LansaVia;

public class BatchExecutor implements BatchOperation
{
	StatementExecutor executor;
	
	public BatchExecutor( StatementExecutor executor)
	{
		this.executor = executor;
	}
	
	@Override
	public BatchResult execute ( RowSource data, ObjectName tableName, ConversionContext ctx)
		throws Exception
	{
		
		BatchResult result = new BatchResult();
		
		if ( ctx.isStepEnabled ( 1) && ctx.isStepRequired( 1))
		{
			TableCreator.resetTable( executor, tableName);
			TableCreator.create( executor, tableName, data.getColumns(), null, null, ctx);

		}
		
		// Prepared once and reused for every row, so the @pN names built in buildSql must match
		// the ones bound in the loop.
		PreparedCommand s = executor.createStatement ( new CommandRequest(SqlStatement.parse(buildSql(tableName, data.getColumns())), 1));
		executor.prepare(s);
		
		int rows = 0;
		ParameterList pl = new ParameterList();
		
		while ( data.next())
		{
			for ( int i = 0; i < data.getColumns().length; ++i)
				pl.add(  new Parameter("@p" + (i + 1), data.getValue(i)));
			
			// A failing row is recorded and the batch goes on.
			try
			{
				executor.execute (s, pl,0);
			}
			catch ( Exception ex)
			{
				// Only the latest failure is kept, and failed rows still count toward rowCount.
				result.error = ex;
			}
			
			++rows;
			pl.clear();
		}
		
		result.rowCount = rows;
		
		return result;
		
	}
	
	private  String buildSql(ObjectName tableName, ColumnInfo2 [] columns) throws Exception
	{
		ColumnList cols = new ColumnList();
		
		for ( int i = 0; i < columns.length; ++i)
			cols.add( new ColumnValue( columns[i].getName (), new ParameterExpression( "@p" + (i + 1))));
		
		InsertStatement insert = new InsertStatement(null);
		insert.setTable( tableName);
		insert.setColumns( cols);
		
		return SqlWriter.getInstance().write(insert);
		
	}
	
}

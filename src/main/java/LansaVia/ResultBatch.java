/*
 * Pairs a count with a column list, both fixed after construction. The one-argument constructor
 * supplies a new empty list.
 */
package LansaVia;

public class ResultBatch
{
   private final int count;
   private final ColumnList<Column> items;

   public ResultBatch(int count)
   {
      this(count, new ColumnList<Column>());
   }

   public ResultBatch(int count, ColumnList<Column> items)
   {
      this.count = count;
      this.items = items;
   }

   public int getCount()
   {
      return count;
   }

   public ColumnList<Column> getItems()
   {
      return items;
   }
}

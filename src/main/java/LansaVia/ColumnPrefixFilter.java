/*
 * Column filter that removes every column whose name starts with one of the configured prefixes,
 * and stores the remaining columns in context.filteredColumns.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.List;

public class ColumnPrefixFilter implements ColumnFilter
{
   private String[] excludedPrefixes = null;

   public void addNames(String[] value)
   {
      excludedPrefixes = value;
   }

   @Override
   public void filterColumns(ColumnFilterContext context) throws Exception
   {
      // When no prefixes have been set, filteredColumns is left as it was.
      if (excludedPrefixes == null)
      {
         return;
      }

      List<ColumnInfo2> columns = new ArrayList();

      String[] prefixes = excludedPrefixes;

      for (ColumnInfo2 c : context.columns)
      {
         boolean found = false;

         for (String prefix : prefixes)
         {
            // The test is a case-sensitive prefix match, and one matching prefix is enough: the
            // prefix sys_ removes sys_id but keeps name.
            if (c.getName().startsWith(prefix))
            {
               found = true;
               break;
            }
         }

         if (!found)
         {
            columns.add(c);
         }
      }

      context.filteredColumns = columns.toArray(new ColumnInfo2[0]);
   }
}

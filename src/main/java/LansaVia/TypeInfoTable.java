/*
 * Builds an in-memory type-information table. columns lists ten column definitions, and
 * buildTypeInfoTable turns any such definitions into ColumnInfo metadata and copies each data row
 * into a MemoryDataTable.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TypeInfoTable
{
   public static final ColumnDef[] columns = new ColumnDef[]
   {
      new ColumnDef("TypeName", 255, 12),
      new ColumnDef("ProviderDbType", 255, 4),
      new ColumnDef("ColumnSize", 255, 4),
      new ColumnDef("CreateFormat", 255, 12),
      new ColumnDef("CreateParameters", 255, 12),
      new ColumnDef("DataType", 255, 12),
      new ColumnDef("IsFixedLength", 255, 16),
      new ColumnDef("IsFixedPrecisionScale", 255, 16),
      new ColumnDef("MaximumScale", 255, 4),
      new ColumnDef("MinimumScale", 255, 4)
   };

   public static DataTable buildTypeInfoTable(
      ColumnDef[] columns, Vector data, SessionContext context)
   {
      ColumnInfo[] infos = new ColumnInfo[columns.length];

      for (int index = 0; index < columns.length; index++)
      {
         // Each column gets an extra-info list that pairs the key SystemDataType with the column's
         // lowercased type.
         List extraInfo = new ArrayList();
         extraInfo.add("SystemDataType");
         extraInfo.add(BaseUtil.forceLowerCase(columns[index].type));

         // The definition's name is passed for both name arguments, and the definition's type is
         // passed through unchanged.
         infos[index] = new ColumnInfo(
            -1, "", "", "", "", columns[index].name, columns[index].name,
            columns[index].type, 0, 2000, 0, 0, false, false, false, true, true,
            false, false, null, null, extraInfo);
      }

      MemoryDataTable returnTable = new MemoryDataTable(
         infos, context);

      // Each element of data must be a Vector of values in column order, or the cast fails. Empty
      // data gives a table with columns but no rows.
      for (Iterator values = data.iterator(); values.hasNext();)
      {
         Vector valueArray = (Vector) values.next();
         returnTable.addRow(valueArray.toArray());
      }

      return returnTable;
   }
}

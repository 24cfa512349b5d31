package LansaVia;

import java.util.HashMap;
import java.util.Vector;

/**
 * Base of a table read with one request: provider is the context it runs in, requestProperties
 * the request's settings (a copy of the context's).
 */
public abstract class BaseTable {
  protected RequestContext provider;
  protected ResponseRecord requestProperties;

  protected void initialize(RequestContext context) {
    provider = context;
    // The request's own settings text is applied over the copied settings next.
    requestProperties = RecordCopier.copy(context.getSettings());
    SettingsUtil.applySettings(context.getSettingsText(), requestProperties, false);
  }

  protected String valueOrDefault(String value, String dflt) {
    return SettingsUtil.valueOrDefault(value, dflt);
  }

  /** Sets a column of a reply row (name lower-cased), adding the column when the row has none of that name. */
  protected void mapField(HashMap indexes, Vector row, String name, String value) {
    name = name.toLowerCase();
    // A new name gets the current count as its index, so the first name gets 0 and the second 1.
    if (!indexes.containsKey(name)) indexes.put(name, indexes.size());
    while (row.size() < indexes.size()) row.add(null);
    // The row was padded with nulls up to the index count, so set is always in range; columns
    // never given stay null.
    row.set((Integer) indexes.get(name), value);
  }
}

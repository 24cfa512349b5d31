/*
 * Writes query results as a JSONP call: writeHeader marks the response as JSONP, fixes the set of
 * keys from the column options and opens callbackName({"data":[, and each write call then appends
 * one row as a JSON array of quoted, escaped string values. writeHeader must run before the first
 * write, since keys and allKeys are only set there.
 */
package LansaVia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JsonpResultWriter extends BaseResultWriter implements ResultWriter {

	public ResultContext context = null;
	private boolean allKeys = false;
	private Vector keys = new Vector();
	private Hashtable aliases = new Hashtable();
	/**
	 * Tells write whether a comma must precede the row, so rows come out as [..],[..].
	 */
	private boolean firstRow = true;

	@Override
	public void write(WriteContext writeContext, ResultContext context) throws DriverException {
		if (!this.firstRow) {
			this.out.append(",");
		}
		this.out.append("[");
		if (this.allKeys) {
			// With all keys, new columns are appended on each row in first-seen order, so the key
			// list only grows and a later row gets a slot for every column seen so far.
			Vector names = context.getColumnNames((String)null, false);
                        for (int i=0; i<names.size(); i++) {
                            if (!this.keys.contains(names.get(i))) {
                                this.keys.add(names.get(i));
                            }
                    	}
		}
		boolean startingRecord = true;
		for (int i=0; i<this.keys.size(); i++) {
			// A key is written when there are no filters, when it is filtered in by name, or when
			// a * filter is present.
			if ((this.columnFilters.size() <= 0) || this.columnFilters.containsKey(this.keys.get(i)) || this.columnFilters.containsKey("*")) {
				if (startingRecord) {
					startingRecord = false;
				} else {
					this.out.append(",");
				}
				this.out.append("\"");
				this.out.append(escapeJson(context.getValue((String)this.keys.get(i))));
				this.out.append("\"");
			}
		}
		this.out.append("]");
		this.firstRow = false;
	}

	@Override
	public void writeHeader(WriteContext writeContext) throws DriverException {
		writeContext.getHeaders().setHeader("jsonp", "true");
		super.writeHeader(writeContext);
		this.collectKeys();
		this.out.append(writeContext.settings.callbackName);
		this.out.append("({\"data\":[");
	}

	private void collectKeys() {
		// Without column options every column of each row is written, as with "*".
		if (this.columnOptions == null) {
			this.allKeys = true;
			return;
		}
		Enumeration e = this.columnOptions.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			if (key.equals("*")) {
				this.allKeys = true;
				continue;
			}
                        this.keys.add(key);
			ColumnOptions.ColumnOption option = this.columnOptions.get(key);
			if (!SettingsUtil.isEmpty(option.alias)) {
				this.aliases.put(key, option.alias);
			}
                }
	}	
}

/*
 * Reads the scoring-model definitions of a bulk endpoint as a table's columns. loadColumns checks
 * the useBulkApi and elementName settings, points a JSON GET request at the models path and runs
 * it through the provider, passing this object as the handler. readRows takes a response row,
 * checks its name column against the Name setting and maps each field name and statement pair of a
 * matching model. The modelName field carries the wanted name from loadColumns to readRows, so
 * loadColumns has to run first.
 */
package LansaVia;

import java.util.HashMap;
import java.util.Vector;

public class BulkApiTable extends BaseTable implements BulkRequestHandler, ResponseHandler {

	private String modelName;
	/**
	 * Maps column names to Integer positions in the row Vector; readRows uses it to find the name,
	 * field name and field statement columns.
	 */
	private HashMap columnIndexes;

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void loadColumns(RequestContext requestContext) throws DriverException {
		this.initialize(requestContext);
		boolean useBulkApi = SettingsUtil.toBoolean(requestContext.getSetting("useBulkApi"), false);
		String elementName = requestContext.getSetting("elementName");
		if (SettingsUtil.isEmpty(elementName)) {
			throw ErrorMessages.newError("You must specify an element name.");
		}
		if (!useBulkApi) {
			throw ErrorMessages.newError("The table '{0}' is not supported in REST API. Set the UseBulkApi property to True.", new Object[] {elementName});
		}
		// The bulkUrl setting is used as a plain prefix, so it needs its own trailing separator;
		// when it is unset the URL is only the relative models path.
		String bulkUrl = this.valueOrDefault(requestContext.getSetting("bulkUrl"), "") + "contacts/scoring/models";
		this.modelName = requestContext.getSetting("Name");
		try {
			// A RepeatElementXPath setting on the provider overrides the default /json/items path
			// for the repeating element.
			String repeatElementXPath = !SettingsUtil.isEmpty(this.provider.getSetting("RepeatElementXPath")) ? this.provider.getSetting("RepeatElementXPath") : "/json/items";
			this.requestProperties.put("repeatElementXPath", repeatElementXPath);
			// Each elementmaps entry pairs a response path with the name it is stored under, here
			// the paging fields of the reply.
			this.requestProperties.put("elementmaps#1", "/totalResults|totalResults");
			this.requestProperties.put("elementmaps#2", "/limit|limit");
			this.requestProperties.put("elementmaps#3", "/offset|offset");
			this.requestProperties.put("elementmaps#4", "/count|count");
			this.requestProperties.put("elementmaps#5", "/hasMore|hasMore");
			this.requestProperties.put("url", bulkUrl);
			this.requestProperties.put("requesttype", "get");
			this.provider.execute(new JsonEndpointExecutor(), this.requestProperties, this);
		} catch (Exception e) {
			throw ErrorMessages.newError("The columns could not be retrieved: {0}", new Object[] {SettingsUtil.describe(e)});
		}
	}

	@Override
	public void readRows(ResponseRecord response) throws DriverException {
		// each response row has column indexes of its own
		this.columnIndexes = response.getColumnIndexes();
		Vector row = response.getRow();
		if (this.columnIndexes.containsKey("name")) {
			Integer nameIndex = (Integer)this.columnIndexes.get("name");
			// An empty model name accepts every row; otherwise the row's name must match.
			if (row.size() > nameIndex.intValue() && (SettingsUtil.matches(this.modelName, (String)row.get(nameIndex.intValue())) || SettingsUtil.isEmpty(this.modelName))) {
				if (this.columnIndexes.containsKey("fields_name")) {
					Integer fieldNameIndex = (Integer)this.columnIndexes.get("fields_name");
					int fieldStatementIndex = (Integer)this.columnIndexes.get("fields_statement");
					// Both positions must lie inside the row; a shorter row maps nothing but still
					// reaches finish below.
					if (row.size() > fieldNameIndex.intValue() && row.size() > fieldStatementIndex) {
						Object fname = row.get(fieldNameIndex.intValue());
						Object fdef = row.get(fieldStatementIndex);
						// A model with several fields yields parallel Vectors paired by position,
						// so names[l] goes with statements[l]; a single field yields plain
						// strings.
						if (fname instanceof Vector) {
							Vector names = (Vector)fname;
							Vector statements = (Vector)fdef;
							for (int l=0; l<names.size(); l++) {
								mapField(this.columnIndexes, row, (String)names.get(l), (String)statements.get(l));
							}
						} else {
							mapField(this.columnIndexes, row, (String)fname, (String)fdef);
						}
					}
				}
				// The provider is finished once a row passes the name check, whether or not it had
				// field columns.
				this.provider.finish();
			}
		}
	}
}

/*
 * Holds a fixed, in-memory catalogue of table and view descriptors for one built-in schema and
 * hands out small instances that read it. A static initializer fills two registries keyed by
 * upper-cased schema name: one maps the name to a column-name table, the other to a list of
 * descriptor rows. forName upper-cases the requested name. When that name is registered, the new
 * instance gets the same map and list objects the registries hold, so every instance for that
 * schema shares them; otherwise it keeps its own empty ones. Instance methods then answer
 * case-insensitive column lookups and return the descriptor rows.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class OracleEloquaSchema2 {
	/**
	 * Registry of column-name tables keyed by upper-cased schema name; isRegistered and forName
	 * test membership here, so a schema counts as registered only once it has an entry in this
	 * map.
	 */
	private static Hashtable<String, Hashtable<String, String>> columnMaps = new Hashtable();
	/**
	 * Descriptor rows per upper-cased schema name. forName reads this only after finding the name
	 * in columnMaps, so any schema added to one map must also be added to the other, or its
	 * instances get null rows.
	 */
	private static Hashtable<String, List<String[]>> tableDefinitions = new Hashtable();
	/**
	 * Column table for this instance; keys must be upper case to be found, because lookup
	 * upper-cases its argument before searching. forName replaces it with the shared registry
	 * table when the schema is registered.
	 */
	private Hashtable<String, String> columns = new Hashtable();
	/**
	 * Starts as an empty list so an instance for an unregistered schema yields no rows rather than
	 * null.
	 */
	private List<String[]> rows = new ArrayList();

	/**
	 * Private so instances come only from forName or getDefault, which attach the shared registry
	 * data.
	 */
	private OracleEloquaSchema2() {
	}

	/**
	 * Returns the value mapped to columnName, matching case-insensitively by upper-casing the
	 * argument, e.g. "title" and "Title" both search for "TITLE". Null or empty input, or a name
	 * with no entry, yields null rather than an exception.
	 */
	public String lookup(String columnName) {
		String url = null;
		// The length check makes "" behave like null, returning null without touching the table.
		if (columnName != null && columnName.length() > 0) {
			// Upper-casing uses the default locale, so keys stored in the table must have been
			// upper-cased the same way to match.
			columnName = columnName.toUpperCase();
			if (this.columns.containsKey(columnName)) {
				url = this.columns.get(columnName);
			}

			return url;
		} else {
			return url;
		}
	}

	/**
	 * Returns the list object itself, not a copy: for a registered schema it is the same list held
	 * in tableDefinitions, so adding or removing rows through it changes what every later instance
	 * of that schema sees.
	 */
	public List<String[]> getRows() {
		return this.rows;
	}

	/**
	 * True only when lookup finds a non-null value, so it inherits lookup's case-insensitivity and
	 * returns false for null or empty names.
	 */
	public boolean has(String columnName) {
		return this.lookup(columnName) != null;
	}

	/**
	 * Copies the column-table keys into a new array sized from the table's current size. The order
	 * is whatever the Hashtable enumeration yields, not insertion or alphabetical order, and an
	 * empty table gives a zero-length array.
	 */
	public String[] keys() {
		Enumeration<String> enu = this.columns.keys();
		String[] ret = new String[this.columns.size()];

		int j;
		// The loop body is empty because the update clause stores the next key into ret and
		// advances j on each pass, stopping when the enumeration runs out.
		for (j = 0; enu.hasMoreElements(); ret[j++] = enu.nextElement()) {
			;
		}

		return ret;
	}

	/**
	 * Shorthand for forName with the one schema registered by initRegistry; because forName
	 * upper-cases the name, it finds the "ORACLEELOQUA" entry.
	 */
	public static OracleEloquaSchema2 getDefault() throws DriverException {
		return forName("OracleEloqua");
	}

	/**
	 * Case-insensitive check against the registry keys, e.g. "oracleeloqua" becomes "ORACLEELOQUA"
	 * and returns true. A null name throws NullPointerException from toUpperCase.
	 */
	public static boolean isRegistered(String schemaName) {
		schemaName = schemaName.toUpperCase();
		return columnMaps.containsKey(schemaName);
	}

	/**
	 * Returns a new instance on every call, never null. A registered name, matched
	 * case-insensitively, gives an instance that shares the registry's column table and row list.
	 * An unknown name gives one with its own empty table and list, so callers that need to tell
	 * the two cases apart should call isRegistered first. A null name throws NullPointerException.
	 */
	public static OracleEloquaSchema2 forName(String schemaName) throws DriverException {
		schemaName = schemaName.toUpperCase();
		OracleEloquaSchema2 instance = new OracleEloquaSchema2();
		if (columnMaps.containsKey(schemaName)) {
			// The casts are to raw types, and the assignments store references, so the instance
			// reads the registry's own objects and no per-call copy is made.
			instance.columns = (Hashtable) columnMaps.get(schemaName);
			instance.rows = (List) tableDefinitions.get(schemaName);
		}

		return instance;
	}

	static {
		// Runs once at class initialization, after the static field initializers above it, so both
		// registries already exist; moving this block above those field declarations would make
		// initRegistry hit null maps.
		initRegistry();
	}

	/**
	 * Registers the single built-in schema under its upper-cased name, with a column table created
	 * empty and the row list built by fillTables.
	 */
	private static void initRegistry() {
		ArrayList<String[]> oracleEloqua = new ArrayList();
		columnMaps.put("OracleEloqua".toUpperCase(), new Hashtable<String, String>());
		// The list is registered before it is filled; because the map holds this same list object,
		// the rows added next are visible through the registry.
		tableDefinitions.put("OracleEloqua".toUpperCase(), oracleEloqua);
		fillTables(oracleEloqua);
	}

	/**
	 * Appends one descriptor row per table or view, 77 in all, and getRows returns them in this
	 * order. Each row is an 11-element array: index 0 holds the kind, "TABLE" or "VIEW", followed
	 * by five key/value pairs at indexes 1–2, 3–4, 5–6, 7–8 and 9–10 for title, description,
	 * insertable, updatable and deletable. The three flags are stored as the strings "true" or
	 * "false", not as booleans.
	 */
	private static void fillTables(List<String[]> table) {
		// Worked reading of this row: kind "VIEW" at index 0, title "AccountField" at index 2, and
		// "false" at indexes 6, 8 and 10. Every VIEW row below carries "false" for all three
		// flags.
		table.add(new String[] { "VIEW", "title", "AccountField", "description", "Retrieve Account Fields.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		// Here the kind is "TABLE" and indexes 6, 8 and 10 are all "true". A TABLE row does not
		// imply full write access, because some rows below enable only some of the flags.
		table.add(new String[] { "TABLE", "title", "AccountGroup", "description", "Retrieve Account group.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "AccountView", "description", "Retrieve Account Views.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		// The bulk-mode note exists only inside the description string; the row has no separate
		// flag for it.
		table.add(new String[] { "VIEW", "title", "Activity_Bounceback", "description", "Retrieve Bounceback Activities. This table is only supported in bulk mode.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_CampaignMembership", "description", "Retrieve Campaign Membership Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_EmailClickThrough", "description", "Retrieve Email Click Through Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_EmailOpen", "description", "Retrieve Email Open Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_EmailSend", "description", "Retrieve Email Send Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_EmailSubscribe", "description", "Retrieve Email Subscribe Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_EmailUnsubscribe", "description", "Retrieve Email Unsubscribe Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_FormSubmit", "description", "Retrieve Form Submit Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_PageView", "description", "Retrieve Page View Activities. This table is only supported in bulk mode.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Activity_WebVisit", "description", "Retrieve Web Visit Activities.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "CampaignElement", "description", "Retrieve Campaign Elements.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "CampaignField", "description", "Retrieve Campaign Fields.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "CampaignFolder", "description", "Retrieve Campaign Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		// Update-only: insertable and deletable are "false" while updatable is "true".
		table.add(new String[] { "TABLE", "title", "ContactEmailSubscription", "description", "Retrieve all email group subscription status for the specific contact.", "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ContactField", "description", "Retrieve Contact Fields.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ContactFilter", "description", "Retrieve Contact Filters.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ContactFilterFolder", "description", "Retrieve Contact Filter Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "ContactList", "description", "Create, update, delete, and query Contact Lists.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "ContactListFolder", "description", "Retrieve Contact List Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ContactScoringModelFolder", "description", "Retrieve Contact Scoring Model Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "ContactSegment", "description", "Create, update, delete, and query Contact Segments.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "ContactSegmentFolder", "description", "Retrieve Contact Segment Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ContactView", "description", "Retrieve Contact Views.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "ContentSection", "description", "Create, update, delete, and query Content Sections.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "ContentSectionFolder", "description", "Retrieve Content Section Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		// Insert and delete are enabled here, but update is not.
		table.add(new String[] { "TABLE", "title", "CustomObjects", "description", "Create and delete custom object.", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "Dependencies", "description", "Retrieve Dependencies.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "DynamicContent", "description", "Retrieve Dynamic Contents.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "DynamicContentFolder", "description", "Retrieve Dynamic Content Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "Email", "description", "Create, update, delete, and query Emails.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "EmailDeployment", "description", "Retrieve email deployments.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "EmailFolder", "description", "Retrieve Email Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "EmailFooter", "description", "Create, update, delete, and query Email Footers.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "EmailFooterFolder", "description", "Retrieve Email Footer Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "EmailGroup", "description", "Create, update, delete, and query Email Groups.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "TABLE", "title", "EmailHeader", "description", "Create, update, delete, and query Email Headers.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "EmailHeaderFolder", "description", "Retrieve Email Header Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "Event", "description", "Create and delete Event.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		// Insert is the only operation enabled for this TABLE row.
		table.add(new String[] { "TABLE", "title", "ExternalActivity", "description", "Create and query External Activities.", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "ExternalAsset", "description", "Create, update, delete, and query External Assets.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "ExternalType", "description", "Retrieve External Types.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "FieldMerge", "description", "Retrieve Field Merges.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "FieldMergeFolder", "description", "Retrieve Field Merge Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "Folder", "description", "Create, update, delete, and query Folders.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "TABLE", "title", "Form", "description", "Create, update, delete, and query Forms.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "FormElement", "description", "Retrieve Form Elements.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "FormFolder", "description", "Retrieve Form Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "FormProcessingStep", "description", "Retrieve Form Processing Steps.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "Hyperlink", "description", "Create, update, delete, and query Hyperlinks.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "HyperlinkFolder", "description", "Retrieve Hyperlink Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Image", "description", "Retrieve Image.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ImageFolder", "description", "Retrieve Image Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ImportedFile", "description", "Retrieve Imported Files.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "ImportedFileFolder", "description", "Retrieve Imported File Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "LandingPage", "description", "Create, update, delete, and query Landing Pages.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "LandingPageFolder", "description", "Retrieve Landing Page Folders.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "LeadScoringModel", "description", "Query Lead Scoring Models.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "Microsite", "description", "Create, update, delete, and query Microsites.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "TABLE", "title", "OptionList", "description", "Create, update, delete, and query Option Lists.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		// Insert and update are enabled but delete is not, unlike the OptionList row just above,
		// which enables all three.
		table.add(new String[] { "TABLE", "title", "OptionListElement", "description", "Create, update, delete, and query Option List Elements.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "PageTag", "description", "Retrieve Page Tags.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "PageTagGroup", "description", "Retrieve Page Tag Groups.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Program", "description", "Retrieve Programs.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Rejects", "description", "Retrieves the rejected records for the specified import sync.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "TABLE", "title", "SecurityGroup", "description", "Create, update, delete, and query SecurityGroup.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
		table.add(new String[] { "VIEW", "title", "SecurityGroupUser", "description", "Retrieve SecurityGroup.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Style", "description", "Retrieve Styles.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Syncs", "description", "Retrieves the rejected records for the specified import sync.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Template", "description", "Retrieve Templates.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "TemplateCategory", "description", "Retrieve Template Categories.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "TrackedUrl", "description", "Retrieve Tracked Urls.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "User", "description", "Retrieve Users.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		table.add(new String[] { "VIEW", "title", "Visitor", "description", "Retrieve Visitors.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
		// Final row; since the list keeps insertion order, this entry is last in the list that
		// getRows returns.
		table.add(new String[] { "VIEW", "title", "VisitorProfileField", "description", "Retrieve all of the visitor profile fields.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
	}
}

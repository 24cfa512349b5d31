/*
 * Implements a JDBC Driver that accepts a family of URL prefixes, builds connections from a URL
 * plus caller Properties, and describes the connection properties it understands. A static block
 * registers one instance with DriverManager when the class is initialized. For each URL, connect
 * runs in this order: it checks acceptsURL, cuts a settings source out of the URL, and merges
 * normalized caller properties, definition defaults and a parsed settings string into one config
 * table, with the settings string applied last. That table goes to ProfileRegistry to create
 * ConnectionSettings for a new OracleEloquaConnection. getPropertyInfo either lists the definition
 * rows for a product-prefixed URL or builds a fixed list of properties, filling each from the
 * settings source, the caller's info or a built-in default. The static runtimeKey is shared by
 * every connect call and fills the rtk setting only when none was supplied.
 */
package LansaVia;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * OracleEloqua実装のJDBC Driver
 *
 */
public class OracleEloquaDriver extends ProviderBase implements Driver {
    /**
     * This field refers to the same array object as DefinitionRegistry.prefixes, not a copy, so it
     * sees any later change to that array's entries. acceptsURL, connect and getPropertyInfo all
     * walk it from index 1, so the entry at index 0 is never tried as a leading product prefix.
     * Each tried entry is joined to a built-in prefix with a colon and compared against the
     * lowercased URL. Only the URL side is lowercased, so an entry must itself be lower case to
     * ever match.
     */
    private final static String[] urlPrefixes = DefinitionRegistry.prefixes;

    static {
        // This runs once, during class initialization, so loading the class by name is enough to
        // have DriverManager offer matching URLs to this driver. No further registration call is
        // needed.
        try {
            java.sql.DriverManager.registerDriver(new OracleEloquaDriver());
        } catch (SQLException e) {
            // Wrapping the checked SQLException in ExceptionInInitializerError makes class
            // initialization fail outright, rather than leaving a loaded but unregistered driver.
            // Later attempts to use the class then fail with NoClassDefFoundError, as the language
            // requires after a failed static initializer.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
	 * Creates a new instance of OracleEloquaDriver
	 */
	public OracleEloquaDriver() throws SQLException {
	}

	/**
	 * The runtime key used for the jdbc driver.
	 */
	public static String runtimeKey = null;

	/* (non-Javadoc)
	 * @see java.sql.Driver#acceptsURL(java.lang.String)
	 */
	public boolean acceptsURL(java.lang.String url)  throws SQLException {
		// The prefix-only setting is looked up on each call rather than once at load.
		// Boolean.parseBoolean yields true only for the text 'true' in any case, so any other text
		// keeps the bare shorter prefix accepted.
		boolean useCDataPrefixOnly = Boolean.parseBoolean(SettingsUtil.getSetting("cdata.jdbc.useCDataPrefixOnly", "false"));
		// Null and empty URLs are rejected before lowercasing, which would throw on null. As a
		// result, acceptsURL answers false for null instead of raising an exception.
		if (url == null || url.isEmpty()) return false;
		// Matching uses a lowercased copy, so prefixes match in any mix of case. The caller's url
		// itself is left untouched, and connect later slices the original string.
		String l = url.toLowerCase();
		// The flag gates only the bare shorter prefix. The longer prefix is always accepted, and
		// the product-prefixed forms in the loop below accept both prefixes whatever the flag
		// says.
		if (l.startsWith("jdbc:cdata:oracleeloqua:")
				|| (!useCDataPrefixOnly && l.startsWith("jdbc:oracleeloqua:"))) {
			return true;
		}
		// The loop starts at index 1, so the first array entry is skipped here as in connect and
		// getPropertyInfo. Example: with an entry 'abc' at index 1, a URL starting 'ABC:' followed
		// by either built-in prefix lowercases to a match and returns true.
		for (int i = 1; i < urlPrefixes.length; i++) {
			if (l.startsWith(urlPrefixes[i] + ":" + "jdbc:cdata:oracleeloqua:")
					|| l.startsWith(urlPrefixes[i] + ":" + "jdbc:oracleeloqua:")) {
				return true;
			}
		}
		// Returning false rather than throwing lets DriverManager go on offering the URL to other
		// registered drivers.
		return false;
	}

	/**
	 * This method builds a new list on every call, so callers may change the result without
	 * affecting other calls. The names are already lower case with no spaces or underscores, which
	 * is the same form connect gives caller keys. That shared form is what lets connect's final
	 * copyProperty loop find them in props by direct lookup. 'serialization.format' keeps its dot,
	 * because the normalization strips only spaces and underscores.
	 */
	private static java.util.ArrayList<String> getKnownPropertyNames() {
		java.util.ArrayList<String> knownPropertyNames = new java.util.ArrayList<String>();
		knownPropertyNames.add("allownormalizebitasbool");
		knownPropertyNames.add("allowreadonlycolumnsinupdate");
		knownPropertyNames.add("appendzerosuffixtodecimal");
		knownPropertyNames.add("booleanasbit");
		knownPropertyNames.add("booleancolumnsize");
		knownPropertyNames.add("cachecommandtimeout");
		knownPropertyNames.add("cachedbhaspoolingenabled");
		knownPropertyNames.add("cacheoptions");
		knownPropertyNames.add("cacheschema");
		knownPropertyNames.add("cachestatusconnection");
		knownPropertyNames.add("cachestatusprovider");
		knownPropertyNames.add("cachetransactionsize");
		knownPropertyNames.add("charset");
		knownPropertyNames.add("checkpromptmode");
		knownPropertyNames.add("class");
		knownPropertyNames.add("clientculture");
		knownPropertyNames.add("connecttimeout");
		knownPropertyNames.add("contentbidiformatstr");
		knownPropertyNames.add("convertdatetimetogmt");
		knownPropertyNames.add("culture");
		knownPropertyNames.add("customizeddefaultcatalogname");
		knownPropertyNames.add("customizeddefaultschemaname");
		knownPropertyNames.add("customizedlog");
		knownPropertyNames.add("customobjectprefix");
		knownPropertyNames.add("database");
		knownPropertyNames.add("datestringformat");
		knownPropertyNames.add("datetimestringformat");
		knownPropertyNames.add("dbtable");
		knownPropertyNames.add("decimalroundingmode");
		knownPropertyNames.add("defaultbinarysize");
		knownPropertyNames.add("defaultcolumnsize");
		knownPropertyNames.add("defaultdecimalprecision");
		knownPropertyNames.add("defaultdecimalscale");
		knownPropertyNames.add("defaultlongvarcharcolumnsize");
		knownPropertyNames.add("defaulttimestampscale");
		knownPropertyNames.add("depth");
		knownPropertyNames.add("disabletelemetry");
		knownPropertyNames.add("driver");
		knownPropertyNames.add("driverconfigonly");
		knownPropertyNames.add("emptydatevalue");
		knownPropertyNames.add("enabledscripttypes");
		knownPropertyNames.add("enableexecspschemaonlyquery");
		knownPropertyNames.add("enableloosecriteriaevaluation");
		knownPropertyNames.add("enablemultipesyncs");
		knownPropertyNames.add("enablepowerbicriteriamodifier");
		knownPropertyNames.add("encalgo");
		knownPropertyNames.add("enciv");
		knownPropertyNames.add("enckey");
		knownPropertyNames.add("enckeylen");
		knownPropertyNames.add("excludeembeddedschemas");
		knownPropertyNames.add("executestoredprocforschema");
		knownPropertyNames.add("exporttoken");
		knownPropertyNames.add("fetchsize");
		knownPropertyNames.add("hideconnectionstringinlog");
		knownPropertyNames.add("hidecustomerdatainexceptions");
		knownPropertyNames.add("hideproperties");
		knownPropertyNames.add("httpversion");
		knownPropertyNames.add("identifierquotestring");
		knownPropertyNames.add("ignoretypeerrors");
		knownPropertyNames.add("ignoretypes");
		knownPropertyNames.add("includespresultcolumns");
		knownPropertyNames.add("includesynonyms");
		knownPropertyNames.add("invariantdecimalstring");
		knownPropertyNames.add("jar");
		knownPropertyNames.add("javatruststorepassword");
		knownPropertyNames.add("javatruststorepath");
		knownPropertyNames.add("javatruststoreprovider");
		knownPropertyNames.add("javatruststoretype");
		knownPropertyNames.add("jdbcdriverclassname");
		knownPropertyNames.add("jdbcurl");
		knownPropertyNames.add("logprefix");
		knownPropertyNames.add("maxbinarysize");
		knownPropertyNames.add("maxkeycolumnsize");
		knownPropertyNames.add("maxprecision");
		knownPropertyNames.add("maxthreads");
		knownPropertyNames.add("metadatabidiformatstr");
		knownPropertyNames.add("metadatasources");
		knownPropertyNames.add("minimumdatetime");
		knownPropertyNames.add("oauthencryptkey");
		knownPropertyNames.add("oauthgranttype");
		knownPropertyNames.add("oauthrefreshcontext");
		knownPropertyNames.add("odadriverclass");
		knownPropertyNames.add("odajndiname");
		knownPropertyNames.add("odapassword");
		knownPropertyNames.add("odapropertyconfigid");
		knownPropertyNames.add("odaurl");
		knownPropertyNames.add("odauser");
		knownPropertyNames.add("oemkey");
		knownPropertyNames.add("platformsslvalidatormode");
		knownPropertyNames.add("pli");
		knownPropertyNames.add("preferreddateformats");
		knownPropertyNames.add("preferredtimeformats");
		knownPropertyNames.add("preloaddatalocation");
		knownPropertyNames.add("prompt");
		knownPropertyNames.add("providerpermissions");
		knownPropertyNames.add("pwd");
		knownPropertyNames.add("query");
		knownPropertyNames.add("querycache");
		knownPropertyNames.add("queryenginemode");
		knownPropertyNames.add("refreshmetadataonschemadiscovery");
		knownPropertyNames.add("remarksreporting");
		knownPropertyNames.add("replaceinvaliddateswithnull");
		knownPropertyNames.add("replaceinvalidvalueswithnull");
		knownPropertyNames.add("replicateignoredeletederrors");
		knownPropertyNames.add("replicateinterval");
		knownPropertyNames.add("replicatestartdate");
		knownPropertyNames.add("reportmetadataexceptions");
		knownPropertyNames.add("returncatalog");
		knownPropertyNames.add("returnschema");
		knownPropertyNames.add("returnviewsastables");
		knownPropertyNames.add("rowsetbuffer");
		knownPropertyNames.add("schemacacheduration");
		knownPropertyNames.add("scope");
		knownPropertyNames.add("selectmethod");
		knownPropertyNames.add("serialization.format");
		knownPropertyNames.add("setbigstringtryclob");
		knownPropertyNames.add("sqldbmsname");
		knownPropertyNames.add("sslcert");
		knownPropertyNames.add("state");
		knownPropertyNames.add("supportaccesslinkedmode");
		knownPropertyNames.add("supportenhancedsql");
		knownPropertyNames.add("supportnativedatatype");
		knownPropertyNames.add("supportscatalogsintabledefinitions");
		knownPropertyNames.add("supportsschemasintabledefinitions");
		knownPropertyNames.add("testpooledconnection");
		knownPropertyNames.add("throwskeynotfound");
		knownPropertyNames.add("timestringformat");
		knownPropertyNames.add("tokenstorecontext");
		knownPropertyNames.add("transactionasbatch");
		knownPropertyNames.add("uid");
		knownPropertyNames.add("url");
		knownPropertyNames.add("usecacheinaccesslinkedmode");
		knownPropertyNames.add("usecolumnlabelascolumnname");
		knownPropertyNames.add("usedisplaynames");
		knownPropertyNames.add("useinternalsecurityapi");
		knownPropertyNames.add("useplatformsslvalidator");
		knownPropertyNames.add("useragent");
		knownPropertyNames.add("userid");
		knownPropertyNames.add("username");
		knownPropertyNames.add("userviewsschemaname");
		knownPropertyNames.add("validatestoredprocedureparameters");
		knownPropertyNames.add("webservertimeout");
		// connect uses this list twice: it merges the names into its knownProperties set, and it
		// walks them to copy any caller value into configValues with no default. A name added here
		// therefore reaches the config table only when the caller actually passes it.
		return knownPropertyNames;
	}


	/* (non-Javadoc)
	 * @see java.sql.Driver#connect(java.lang.String, java.util.Properties)
	 */
	public Connection connect(String url, Properties properties)  throws SQLException  {
		// Per the Driver contract, an unrecognized URL yields null rather than an exception,
		// because DriverManager tries each registered driver in turn. The prefix-only setting is
		// honored through this call, since acceptsURL applies it.
		if(!acceptsURL(url)) {
			return null;
		}
		// The set starts with a fixed group of lower-case property names and is extended below
		// with getKnownPropertyNames. Unless the novalidation: marker is present, every normalized
		// key from the caller or the settings source is also passed to addKnownKey. Within this
		// method, the set is only ever handed to addKnownKey.
		HashSet<String> knownProperties = new HashSet<String>();
		knownProperties.add("authscheme");
		knownProperties.add("autocache");
		knownProperties.add("batchsize");
		knownProperties.add("browsableschemas");
		knownProperties.add("bulkpollinginterval");
		knownProperties.add("bulkquerytimeout");
		knownProperties.add("cacheconnection");
		knownProperties.add("cachedriver");
		knownProperties.add("cachelocation");
		knownProperties.add("cachemetadata");
		knownProperties.add("cachetolerance");
		knownProperties.add("callbackurl");
		knownProperties.add("company");
		knownProperties.add("connectionlifetime");
		knownProperties.add("connectonopen");
		knownProperties.add("dataretentionduration");
		knownProperties.add("displaycolumnname");
		knownProperties.add("firewallautodetect");
		knownProperties.add("firewallpassword");
		knownProperties.add("firewallport");
		knownProperties.add("firewallserver");
		knownProperties.add("firewalltype");
		knownProperties.add("firewalluser");
		knownProperties.add("initiateoauth");
		knownProperties.add("location");
		knownProperties.add("logfile");
		knownProperties.add("logmodules");
		knownProperties.add("mapdatacardscasesensitivematch");
		knownProperties.add("mapdatacardsrelationship");
		knownProperties.add("maxlogfilecount");
		knownProperties.add("maxlogfilesize");
		knownProperties.add("maxrows");
		knownProperties.add("oauthaccesstoken");
		knownProperties.add("oauthclientid");
		knownProperties.add("oauthclientsecret");
		knownProperties.add("oauthexpiresin");
		knownProperties.add("oauthrefreshtoken");
		knownProperties.add("oauthsettingslocation");
		knownProperties.add("oauthtokentimestamp");
		knownProperties.add("oauthverifier");
		knownProperties.add("offline");
		knownProperties.add("other");
		knownProperties.add("pagesize");
		knownProperties.add("password");
		knownProperties.add("poolidletimeout");
		knownProperties.add("poolmaxsize");
		knownProperties.add("poolminsize");
		knownProperties.add("poolwaittime");
		knownProperties.add("proxyauthscheme");
		knownProperties.add("proxyautodetect");
		knownProperties.add("proxyexceptions");
		knownProperties.add("proxypassword");
		knownProperties.add("proxyport");
		knownProperties.add("proxyserver");
		knownProperties.add("proxyssltype");
		knownProperties.add("proxyuser");
		knownProperties.add("pseudocolumns");
		knownProperties.add("readonly");
		knownProperties.add("retrycount");
		knownProperties.add("retryinterval");
		// Listing rtk here treats a caller-supplied rtk like any other known name. The static
		// runtimeKey is applied after the merge, and only when rtk is still missing or empty.
		knownProperties.add("rtk");
		knownProperties.add("sslservercert");
		knownProperties.add("tables");
		knownProperties.add("timeout");
		knownProperties.add("usebulkapi");
		knownProperties.add("useconnectionpooling");
		knownProperties.add("user");
		knownProperties.add("userdefinedviews");
		knownProperties.add("usesimplenames");
		knownProperties.add("verbosity");
		knownProperties.add("views");
		// The list is fetched once and reused in the final copy loop of the merge, so both uses
		// see the same names.
		java.util.ArrayList<String> knownPropertyNames = getKnownPropertyNames();
		for (String k : knownPropertyNames) {
			knownProperties.add(k);
		}
		// This stays null unless the URL carries a product prefix from urlPrefixes. When it is
		// non-null, caller values are copied straight into configValues, and every definition row
		// is applied, whether required or not.
		DefinitionCursor definition = null;
		// source stays empty unless a branch below finds text after a prefix. An empty source is
		// still passed to ProfileRegistry.find and DriverSupport.readSettings.
		String source = "";
		boolean configOnly = false;
		// The config: form is tested first because such a URL also starts with the longer prefix,
		// and would otherwise keep 'config:' inside source. The test is case-insensitive, but
		// substring cuts the original url, so source keeps the caller's casing. Example: the
		// longer prefix followed by 'config:Abc' gives source 'Abc' and configOnly true.
		if (url.toLowerCase().startsWith("jdbc:cdata:oracleeloqua:config:")) {
			source = url.substring("jdbc:cdata:oracleeloqua:config:".length());
			configOnly = true;
		} else if (url.toLowerCase().startsWith("jdbc:cdata:oracleeloqua:")
				&& url.length() > "jdbc:cdata:oracleeloqua:".length()) {
			// At least one character must follow the prefix. A URL that is exactly the prefix
			// falls to the else branch, where no product-prefixed form can match, so source stays
			// empty.
			source = url.substring("jdbc:cdata:oracleeloqua:".length());
		} else if (url.toLowerCase().startsWith("jdbc:oracleeloqua:")
				&& url.length() > "jdbc:oracleeloqua:".length()) {
			// This bare shorter-prefix form reaches this point only when the prefix-only setting
			// is off. acceptsURL rejects it otherwise, and connect has already returned null.
			source = url.substring("jdbc:oracleeloqua:".length());
		} else {
			String lc = url.toLowerCase();
			// For the product-prefixed form, the first entry from index 1 that matches wins, and
			// within one entry the shorter-prefix join is tested before the longer one. Example:
			// with entry 'abc', a URL of 'abc:' plus the shorter prefix plus 'Def' gives source
			// 'Def' and definitions for product 'abc'.
			for (int i = 1; i < urlPrefixes.length; i++) {
				String prefix1 = urlPrefixes[i] + ":" + "jdbc:oracleeloqua:";
				String prefix2 = urlPrefixes[i] + ":" + "jdbc:cdata:oracleeloqua:";
				if (lc.startsWith(prefix1)) {
					source = url.substring(prefix1.length());
					// If forProduct returns null here, the code below treats the URL like one
					// without a product prefix. It falls back to the generic jdbc definitions and
					// applies only required rows.
					definition = DefinitionRegistry.forProduct(urlPrefixes[i]);
					break;
				} else if (lc.startsWith(prefix2)) {
					source = url.substring(prefix2.length());
					definition = DefinitionRegistry.forProduct(urlPrefixes[i]);
					break;
				}
			}
		}
		// This is true by default; the novalidation: marker turns off the addKnownKey calls for
		// both caller keys and settings keys. It has no other effect on the merge.
		boolean newProperties = true;
		// The check is case-sensitive and made after the prefix is removed, so 'NOVALIDATION:'
		// stays part of source. Example: source 'novalidation:abc' becomes 'abc' with
		// newProperties false.
		if (source.startsWith("novalidation:")) {
			newProperties = false;
			source = source.substring("novalidation:".length());
		}
		// props holds the caller's properties under normalized keys and is later handed to the
		// connection context. configValues is the table the connection settings are built from.
		// persistedProps records each normalized key and value seen, first from the caller and
		// then from the settings source.
		Properties props = new Properties();
		Hashtable configValues = new Hashtable();
		Hashtable persistedProps = new Hashtable();
		// The passed properties are only used when no profile is registered for the source.
		if (ProfileRegistry.instance().find(source) == null) {
			for (Object o : properties.keySet()) {
				// Keys are cast to String, so a Properties object holding a non-String key throws
				// ClassCastException here. Because this is outside the try block, that exception
				// reaches the caller unwrapped.
				String keyname = (String)o;
				// Normalization removes spaces and lowercases first, then strips underscores.
				// Example: 'Auth Scheme' becomes 'authscheme', and 'OAuth_Client_Id' becomes
				// 'oauthclientid'. A key like '_Persist_Token' lowercases to '_persist_token' and,
				// because of the prefix test, keeps its underscores.
				String prop = keyname.replace(" ","").toLowerCase();
				// Keys with the _persist_ prefix keep their underscores.
				if(!prop.startsWith("_persist_")){
					prop = prop.replace("_","");
					if(newProperties) {
						// prop is already lower case at this point, so this toLowerCase call
						// changes nothing.
						addKnownKey(knownProperties, prop.toLowerCase());
					}
				}
				// The value is fetched with the original key, because props and persistedProps are
				// keyed by the normalized name. Two caller keys that normalize alike, such as
				// 'Page Size' and 'page_size', collapse into one entry. Whichever the keySet
				// iteration reaches last wins, and Hashtable does not fix that order.
				props.put(prop, properties.get((String) o));
				persistedProps.put(prop, properties.get((String) o));
				// Only product-prefixed URLs copy every caller value directly. Without a product
				// prefix, caller values reach configValues only through the definition and
				// known-name loops below.
				if (definition != null) {
					// Copy the passed value into the config values
					putProperty(configValues, prop, props.get(prop));
				}
			}
			// Copy the defined properties, with their defaults, into the config values
			boolean knownConfig = true;
			// Without a product prefix, the generic jdbc definitions are used and knownConfig is
			// cleared. That limits the loop below to required rows.
			if (definition == null) {
				definition = DefinitionRegistry.forProduct("jdbc");
				knownConfig = false;
			}
			// This is thrown before the try block, so it reaches the caller as this plain
			// SQLException rather than through DriverSupport.toSqlException.
			if (definition == null)
				throw new SQLException("No property definitions found for product: " + "jdbc");
			// Nothing else in the loop moves the cursor, so each hasNext call is what steps to the
			// next definition row. Column 0 of a row holds the property name and column 3 its
			// default.
			while (definition.hasNext()) {
				// If we didn't have the URL be explicit, there are some attributes that shouldn't be set
				// unless explicitly passed in to the properties
				if (!knownConfig & !definition.isRequired()) {
					// A skipped row leaves no default in configValues. A non-required property the
					// caller passed still arrives afterwards, but only when its name is listed in
					// getKnownPropertyNames.
					continue;
				}
				// The row name is lowercased to match the normalized props keys. A caller value
				// wins over the row default, and a null default adds nothing when the caller
				// passed no value.
				copyProperty(configValues, definition.get(0), props, definition.get(0).toLowerCase(),definition.get(3));
			}
			// These names carry no default, so only the ones the caller actually passed reach
			// configValues.
			for (String prop : knownPropertyNames) {
				copyProperty(configValues, prop, props, prop.toLowerCase(),null);
			}
		}

		// Everything from reading the settings source to building the connection sits inside this
		// try, so any Exception raised there surfaces as an SQLException from
		// DriverSupport.toSqlException.
		try {
			// The settings source is read even when source is empty or a profile was found. Its
			// parsed values are applied after the caller values, so a key present in both ends up
			// with the source's value.
			String settings = DriverSupport.readSettings(source);
			Hashtable values = SettingsParser.parse(settings);
			Enumeration e = values.keys();
			while (e.hasMoreElements()) {
				String nextName = (String) e.nextElement();
				// The cast expects the parser to return String values, and the trim drops
				// surrounding whitespace. Example: a value ' 500 ' is stored as '500'. Keys go
				// through the same normalization as caller keys.
				String nextValue = ((String)values.get(nextName)).trim();
				String prop = nextName.replace(" ","").toLowerCase();
				// Keys with the _persist_ prefix keep their underscores.
				if(!prop.startsWith("_persist_")){
					prop = prop.replace("_","");
					if(newProperties) {
						addKnownKey(knownProperties, prop.toLowerCase());
					}
				}
				// This put overwrites any caller value or definition default for the same
				// normalized key, which is what gives the settings source the last word.
				configValues.put(prop, nextValue);
				persistedProps.put(prop, nextValue);
			}
			// The static runtimeKey fills rtk only when neither the caller nor the settings source
			// left a non-empty one. Example: with rtk passed as '' and runtimeKey set, rtk becomes
			// runtimeKey. With rtk passed as 'abc', the value 'abc' is kept.
			if(runtimeKey != null && (configValues.get("rtk") == null|| configValues.get("rtk").toString().isEmpty())) {
				configValues.put("rtk", runtimeKey);
			}
			if (configOnly) {
				// This is set after the merge, so a config: URL always carries driverconfigonly
				// set to 'true', whatever the caller or settings source gave.
				configValues.put("DriverConfigOnly".toLowerCase(), "true");
			}

			// The registry receives the raw settings string along with both tables. persistedProps
			// holds only caller and settings-source entries; it has no definition defaults and
			// none of the rtk or driverconfigonly values added just above.
			ConnectionSettings connSettings = (ConnectionSettings) ProfileRegistry.instance().create("JDBC Driver", settings, configValues, persistedProps);
			OracleEloquaConnection conn = new OracleEloquaConnection(connSettings);
			ConnectionContext context = DriverSupport.contextFor(conn);
			// The context receives props, the normalized caller properties, not configValues.
			// props is empty when a profile was registered for source, because the caller loop was
			// skipped.
			context.initialize(this, props);
			// The original url is recorded here, with its casing and prefixes intact.
			context.setUrl(url);
			return conn;
		} catch(Exception ex) {
			throw DriverSupport.toSqlException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getMajorVersion()
	 */
	public int getMajorVersion() {
		return 26;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getMinorVersion()
	 */
	public int getMinorVersion() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getPropertyInfo(java.lang.String, java.util.Properties)
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info)  throws SQLException  {
		// A null info is replaced with an empty Properties, so the getProperty calls below fall
		// back to their built-in defaults instead of throwing.
		if (info == null) {
			info = new Properties();
		}
		String source = "";
		// As in connect, the text after a matched prefix becomes source. A URL that is exactly a
		// prefix leaves source empty, which is still used for the settings read below.
		if (url.toLowerCase().startsWith("jdbc:cdata:oracleeloqua:")
				&& url.length() > "jdbc:cdata:oracleeloqua:".length()) {
			source = url.substring("jdbc:cdata:oracleeloqua:".length());
		} else if (url.toLowerCase().startsWith("jdbc:oracleeloqua:")
				&& url.length() > "jdbc:oracleeloqua:".length()) {
			source = url.substring("jdbc:oracleeloqua:".length());
		} else {
			String lc = url.toLowerCase();
			// A product-prefixed URL returns at once with the rows of that product's definitions.
			// That path skips both the settings read and the fixed list below.
			for (int i = 1; i < urlPrefixes.length; i++) {
				String prefix1 = urlPrefixes[i] + ":" + "jdbc:oracleeloqua:";
				String prefix2 = urlPrefixes[i] + ":" + "jdbc:cdata:oracleeloqua:";
				if (lc.startsWith(prefix1)) {
					return buildPropertyInfo(DefinitionRegistry.forProduct(urlPrefixes[i]));
				} else if (lc.startsWith(prefix2)) {
					return buildPropertyInfo(DefinitionRegistry.forProduct(urlPrefixes[i]));
				}
			}
		}
		
		String settings;
		Hashtable settingsVals = new Hashtable();
		// Only URLs starting with one of the two built-in prefixes read settings. Any other URL
		// leaves settingsVals empty, so every entry below takes its value from info or its
		// default.
		if (url != null && (url.toLowerCase().startsWith("jdbc:oracleeloqua:") || url.toLowerCase().startsWith("jdbc:cdata:oracleeloqua:"))) {
			try {
				settings = DriverSupport.readSettings(source);
				settingsVals = SettingsParser.parse(settings);
			} catch(Exception ex) {
				// Read and parse failures surface as SQLException, the only checked exception this
				// method declares.
				throw DriverSupport.toSqlException(ex);
			}
		}
		// cv maps a settings key to a ProviderProperty that holds the trimmed settings value, with
		// required false and no description. Keys lose only spaces here, not underscores as in
		// connect.
		Hashtable cv = new Hashtable();
		Enumeration e = settingsVals.keys();
		while (e.hasMoreElements()) {
			String nextName = (String) e.nextElement();
			String nextValue = ((String)settingsVals.get(nextName)).trim();
			// SettingsParser.parse gives lower-case keys; spaces are stripped here.
			cv.put(nextName.replace(" ",""), new ProviderProperty(nextName, nextValue, false, null, null));
		}
		// propList collects one ProviderProperty per block below. The order the blocks add them is
		// the order of the returned array.
		List propList = new ArrayList();
		// These locals are reassigned by each block below. Every block sets name, value,
		// description, choiceValues, required and choices before using them, so no value carries
		// over from one block to the next.
		String name = "";
		String value = "";
		boolean required = false;
		String description = "";
		String choiceValues = "";
		String[] choices = null;
		
// In each block, value comes from info under the all-lowercase key, so an info key spelled
// 'AuthScheme' is not found and the default applies. choiceValues is split on commas to give
// choices, and a single piece, including the empty string, becomes null. Here three pieces remain,
// so three choices are offered.
name = "AuthScheme";
value = info.getProperty("authscheme", "Basic").toString();
description = "Identifies the authentication scheme in use.";
choiceValues = "Basic,OAuth,OAuthPassword";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty authscheme;
    // A settings-source entry takes precedence. Its value is kept and the info value is dropped,
    // while its name, description, required flag and choices are replaced by this block's. Every
    // later block repeats this same rule.
    if (cv.containsKey(name.toLowerCase())) {
	    authscheme = (ProviderProperty) cv.get(name.toLowerCase());
	    authscheme.description = description;
	    authscheme.name = name;
	    authscheme.required = required;
	    authscheme.choices = choices;
    } else {
    authscheme = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(authscheme);

// Required is true here. On the settings-source path, that true replaces the false the cv entry
// was created with.
name = "Company";
value = info.getProperty("company", "").toString();
description = "The company of the Eloqua account. This field is used to authenticate the user.";
choiceValues = "";
required = true;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty company;
    if (cv.containsKey(name.toLowerCase())) {
	    company = (ProviderProperty) cv.get(name.toLowerCase());
	    company.description = description;
	    company.name = name;
	    company.required = required;
	    company.choices = choices;
    } else {
    company = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(company);

// Required. The final loop appends a space to this name, so the DriverPropertyInfo is named 'User
// '.
name = "User";
value = info.getProperty("user", "").toString();
description = "Specifies the authenticating user's user ID.";
choiceValues = "";
required = true;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty user;
    if (cv.containsKey(name.toLowerCase())) {
	    user = (ProviderProperty) cv.get(name.toLowerCase());
	    user.description = description;
	    user.name = name;
	    user.required = required;
	    user.choices = choices;
    } else {
    user = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(user);

// Required. Like User, the final loop reports this name with a trailing space, as 'Password '.
name = "Password";
value = info.getProperty("password", "").toString();
description = "Specifies the authenticating user's password.";
choiceValues = "";
required = true;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty password;
    if (cv.containsKey(name.toLowerCase())) {
	    password = (ProviderProperty) cv.get(name.toLowerCase());
	    password.description = description;
	    password.name = name;
	    password.required = required;
	    password.choices = choices;
    } else {
    password = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(password);

// Three choices are offered, but the value taken from info or settings is never checked against
// them, so any text passes through as given.
name = "InitiateOAuth";
value = info.getProperty("initiateoauth", "OFF").toString();
description = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
choiceValues = "OFF,REFRESH,GETANDREFRESH";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty initiateoauth;
    if (cv.containsKey(name.toLowerCase())) {
	    initiateoauth = (ProviderProperty) cv.get(name.toLowerCase());
	    initiateoauth.description = description;
	    initiateoauth.name = name;
	    initiateoauth.required = required;
	    initiateoauth.choices = choices;
    } else {
    initiateoauth = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(initiateoauth);

// With an empty default and no choices, a property that neither info nor settings supplies is
// reported with the value '' rather than null.
name = "OAuthClientId";
value = info.getProperty("oauthclientid", "").toString();
description = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthclientid;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthclientid = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthclientid.description = description;
	    oauthclientid.name = name;
	    oauthclientid.required = required;
	    oauthclientid.choices = choices;
    } else {
    oauthclientid = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthclientid);

// The reported value is copied verbatim from info or the settings source. Whatever text is
// supplied therefore appears in the returned DriverPropertyInfo.value.
name = "OAuthClientSecret";
value = info.getProperty("oauthclientsecret", "").toString();
description = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthclientsecret;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthclientsecret = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthclientsecret.description = description;
	    oauthclientsecret.name = name;
	    oauthclientsecret.required = required;
	    oauthclientsecret.choices = choices;
    } else {
    oauthclientsecret = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthclientsecret);

name = "OAuthAccessToken";
value = info.getProperty("oauthaccesstoken", "").toString();
description = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthaccesstoken;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthaccesstoken = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthaccesstoken.description = description;
	    oauthaccesstoken.name = name;
	    oauthaccesstoken.required = required;
	    oauthaccesstoken.choices = choices;
    } else {
    oauthaccesstoken = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthaccesstoken);

// The default is reported literally. This method expands no environment-style token inside it.
name = "OAuthSettingsLocation";
value = info.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\OracleEloqua Data Provider\\OAuthSettings.txt").toString();
description = "Specifies the location of the settings file where OAuth values are saved.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthsettingslocation;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthsettingslocation = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthsettingslocation.description = description;
	    oauthsettingslocation.name = name;
	    oauthsettingslocation.required = required;
	    oauthsettingslocation.choices = choices;
    } else {
    oauthsettingslocation = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthsettingslocation);

// The lookup key is 'callbackurl', the lowercased name. Both the info key and the settings key
// must take that form to be found.
name = "CallbackURL";
value = info.getProperty("callbackurl", "").toString();
description = "Identifies the URL users return to after authenticating to Oracle Eloqua via OAuth (Custom OAuth applications only).";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty callbackurl;
    if (cv.containsKey(name.toLowerCase())) {
	    callbackurl = (ProviderProperty) cv.get(name.toLowerCase());
	    callbackurl.description = description;
	    callbackurl.name = name;
	    callbackurl.required = required;
	    callbackurl.choices = choices;
    } else {
    callbackurl = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(callbackurl);

// The description mentions other properties, but no block here checks one entry against another.
// Each block is filled independently.
name = "OAuthVerifier";
value = info.getProperty("oauthverifier", "").toString();
description = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthverifier;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthverifier = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthverifier.description = description;
	    oauthverifier.name = name;
	    oauthverifier.required = required;
	    oauthverifier.choices = choices;
    } else {
    oauthverifier = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthverifier);

name = "OAuthRefreshToken";
value = info.getProperty("oauthrefreshtoken", "").toString();
description = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthrefreshtoken;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthrefreshtoken = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthrefreshtoken.description = description;
	    oauthrefreshtoken.name = name;
	    oauthrefreshtoken.required = required;
	    oauthrefreshtoken.choices = choices;
    } else {
    oauthrefreshtoken = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthrefreshtoken);

// The value stays a string and is neither parsed nor range-checked here. Example: 'abc' would be
// reported unchanged.
name = "OAuthExpiresIn";
value = info.getProperty("oauthexpiresin", "").toString();
description = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthexpiresin;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthexpiresin = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthexpiresin.description = description;
	    oauthexpiresin.name = name;
	    oauthexpiresin.required = required;
	    oauthexpiresin.choices = choices;
    } else {
    oauthexpiresin = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthexpiresin);

name = "OAuthTokenTimestamp";
value = info.getProperty("oauthtokentimestamp", "").toString();
description = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty oauthtokentimestamp;
    if (cv.containsKey(name.toLowerCase())) {
	    oauthtokentimestamp = (ProviderProperty) cv.get(name.toLowerCase());
	    oauthtokentimestamp.description = description;
	    oauthtokentimestamp.name = name;
	    oauthtokentimestamp.required = required;
	    oauthtokentimestamp.choices = choices;
    } else {
    oauthtokentimestamp = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(oauthtokentimestamp);

name = "SSLServerCert";
value = info.getProperty("sslservercert", "").toString();
description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty sslservercert;
    if (cv.containsKey(name.toLowerCase())) {
	    sslservercert = (ProviderProperty) cv.get(name.toLowerCase());
	    sslservercert.description = description;
	    sslservercert.name = name;
	    sslservercert.required = required;
	    sslservercert.choices = choices;
    } else {
    sslservercert = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(sslservercert);

// The default 'False' is plain text. With no choiceValues, choices comes out null rather than a
// true/false pair.
name = "FirewallAutoDetect";
value = info.getProperty("firewallautodetect", "False").toString();
description = "TBD.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty firewallautodetect;
    if (cv.containsKey(name.toLowerCase())) {
	    firewallautodetect = (ProviderProperty) cv.get(name.toLowerCase());
	    firewallautodetect.description = description;
	    firewallautodetect.name = name;
	    firewallautodetect.required = required;
	    firewallautodetect.choices = choices;
    } else {
    firewallautodetect = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(firewallautodetect);

// Four pieces remain after the split, so choices lists all four in the order written.
name = "FirewallType";
value = info.getProperty("firewalltype", "NONE").toString();
description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
choiceValues = "NONE,TUNNEL,SOCKS4,SOCKS5";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty firewalltype;
    if (cv.containsKey(name.toLowerCase())) {
	    firewalltype = (ProviderProperty) cv.get(name.toLowerCase());
	    firewalltype.description = description;
	    firewalltype.name = name;
	    firewalltype.required = required;
	    firewalltype.choices = choices;
    } else {
    firewalltype = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(firewalltype);

name = "FirewallServer";
value = info.getProperty("firewallserver", "").toString();
description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty firewallserver;
    if (cv.containsKey(name.toLowerCase())) {
	    firewallserver = (ProviderProperty) cv.get(name.toLowerCase());
	    firewallserver.description = description;
	    firewallserver.name = name;
	    firewallserver.required = required;
	    firewallserver.choices = choices;
    } else {
    firewallserver = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(firewallserver);

// The default '0' is kept as the text '0'; nothing here converts it to a number.
name = "FirewallPort";
value = info.getProperty("firewallport", "0").toString();
description = "Specifies the TCP port to be used for a proxy-based firewall.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty firewallport;
    if (cv.containsKey(name.toLowerCase())) {
	    firewallport = (ProviderProperty) cv.get(name.toLowerCase());
	    firewallport.description = description;
	    firewallport.name = name;
	    firewallport.required = required;
	    firewallport.choices = choices;
    } else {
    firewallport = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(firewallport);

name = "FirewallUser";
value = info.getProperty("firewalluser", "").toString();
description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty firewalluser;
    if (cv.containsKey(name.toLowerCase())) {
	    firewalluser = (ProviderProperty) cv.get(name.toLowerCase());
	    firewalluser.description = description;
	    firewalluser.name = name;
	    firewalluser.required = required;
	    firewalluser.choices = choices;
    } else {
    firewalluser = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(firewalluser);

name = "FirewallPassword";
value = info.getProperty("firewallpassword", "").toString();
description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty firewallpassword;
    if (cv.containsKey(name.toLowerCase())) {
	    firewallpassword = (ProviderProperty) cv.get(name.toLowerCase());
	    firewallpassword.description = description;
	    firewallpassword.name = name;
	    firewallpassword.required = required;
	    firewallpassword.choices = choices;
    } else {
    firewallpassword = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(firewallpassword);

name = "ProxyAutoDetect";
value = info.getProperty("proxyautodetect", "False").toString();
description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyautodetect;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyautodetect = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyautodetect.description = description;
	    proxyautodetect.name = name;
	    proxyautodetect.required = required;
	    proxyautodetect.choices = choices;
    } else {
    proxyautodetect = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyautodetect);

name = "ProxyServer";
value = info.getProperty("proxyserver", "").toString();
description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyserver;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyserver = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyserver.description = description;
	    proxyserver.name = name;
	    proxyserver.required = required;
	    proxyserver.choices = choices;
    } else {
    proxyserver = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyserver);

// This default, '80', is independent of FirewallPort's '0'. Each block carries its own default and
// no values are shared between blocks.
name = "ProxyPort";
value = info.getProperty("proxyport", "80").toString();
description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyport;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyport = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyport.description = description;
	    proxyport.name = name;
	    proxyport.required = required;
	    proxyport.choices = choices;
    } else {
    proxyport = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyport);

// Five pieces remain after the split. The upper-case default 'BASIC' differs in case from
// AuthScheme's 'Basic', and no block normalizes case.
name = "ProxyAuthScheme";
value = info.getProperty("proxyauthscheme", "BASIC").toString();
description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
choiceValues = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyauthscheme;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyauthscheme = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyauthscheme.description = description;
	    proxyauthscheme.name = name;
	    proxyauthscheme.required = required;
	    proxyauthscheme.choices = choices;
    } else {
    proxyauthscheme = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyauthscheme);

name = "ProxyUser";
value = info.getProperty("proxyuser", "").toString();
description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyuser;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyuser = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyuser.description = description;
	    proxyuser.name = name;
	    proxyuser.required = required;
	    proxyuser.choices = choices;
    } else {
    proxyuser = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyuser);

name = "ProxyPassword";
value = info.getProperty("proxypassword", "").toString();
description = "Specifies the password of the user specified in the ProxyUser connection property.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxypassword;
    if (cv.containsKey(name.toLowerCase())) {
	    proxypassword = (ProviderProperty) cv.get(name.toLowerCase());
	    proxypassword.description = description;
	    proxypassword.name = name;
	    proxypassword.required = required;
	    proxypassword.choices = choices;
    } else {
    proxypassword = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxypassword);

// Four choices are offered, and the default 'AUTO' is the first of them.
name = "ProxySSLType";
value = info.getProperty("proxyssltype", "AUTO").toString();
description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
choiceValues = "AUTO,ALWAYS,NEVER,TUNNEL";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyssltype;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyssltype = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyssltype.description = description;
	    proxyssltype.name = name;
	    proxyssltype.required = required;
	    proxyssltype.choices = choices;
    } else {
    proxyssltype = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyssltype);

name = "ProxyExceptions";
value = info.getProperty("proxyexceptions", "").toString();
description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty proxyexceptions;
    if (cv.containsKey(name.toLowerCase())) {
	    proxyexceptions = (ProviderProperty) cv.get(name.toLowerCase());
	    proxyexceptions.description = description;
	    proxyexceptions.name = name;
	    proxyexceptions.required = required;
	    proxyexceptions.choices = choices;
    } else {
    proxyexceptions = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(proxyexceptions);

// The displayed name is 'Logfile' while the lookup key is 'logfile'. Only the lowercased form is
// used against info and cv.
name = "Logfile";
value = info.getProperty("logfile", "").toString();
description = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty logfile;
    if (cv.containsKey(name.toLowerCase())) {
	    logfile = (ProviderProperty) cv.get(name.toLowerCase());
	    logfile.description = description;
	    logfile.name = name;
	    logfile.required = required;
	    logfile.choices = choices;
    } else {
    logfile = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(logfile);

// The description gives a range, yet choiceValues is empty, so choices is null and no range is
// enforced in this method.
name = "Verbosity";
value = info.getProperty("verbosity", "1").toString();
description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty verbosity;
    if (cv.containsKey(name.toLowerCase())) {
	    verbosity = (ProviderProperty) cv.get(name.toLowerCase());
	    verbosity.description = description;
	    verbosity.name = name;
	    verbosity.required = required;
	    verbosity.choices = choices;
    } else {
    verbosity = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(verbosity);

name = "LogModules";
value = info.getProperty("logmodules", "").toString();
description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty logmodules;
    if (cv.containsKey(name.toLowerCase())) {
	    logmodules = (ProviderProperty) cv.get(name.toLowerCase());
	    logmodules.description = description;
	    logmodules.name = name;
	    logmodules.required = required;
	    logmodules.choices = choices;
    } else {
    logmodules = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(logmodules);

// The default '100MB' carries a unit suffix and is stored as text like every other value.
name = "MaxLogFileSize";
value = info.getProperty("maxlogfilesize", "100MB").toString();
description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty maxlogfilesize;
    if (cv.containsKey(name.toLowerCase())) {
	    maxlogfilesize = (ProviderProperty) cv.get(name.toLowerCase());
	    maxlogfilesize.description = description;
	    maxlogfilesize.name = name;
	    maxlogfilesize.required = required;
	    maxlogfilesize.choices = choices;
    } else {
    maxlogfilesize = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(maxlogfilesize);

// The default '-1' is passed through unchanged; this method treats the negative number no
// differently from any other text.
name = "MaxLogFileCount";
value = info.getProperty("maxlogfilecount", "-1").toString();
description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty maxlogfilecount;
    if (cv.containsKey(name.toLowerCase())) {
	    maxlogfilecount = (ProviderProperty) cv.get(name.toLowerCase());
	    maxlogfilecount.description = description;
	    maxlogfilecount.name = name;
	    maxlogfilecount.required = required;
	    maxlogfilecount.choices = choices;
    } else {
    maxlogfilecount = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(maxlogfilecount);

name = "Location";
value = info.getProperty("location", "%APPDATA%\\ExampleVendor\\OracleEloqua Data Provider\\Schema").toString();
description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty location;
    if (cv.containsKey(name.toLowerCase())) {
	    location = (ProviderProperty) cv.get(name.toLowerCase());
	    location.description = description;
	    location.name = name;
	    location.required = required;
	    location.choices = choices;
    } else {
    location = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(location);

// The description shows a comma-separated value, but only choiceValues is ever split. The value
// itself stays one string, commas included.
name = "BrowsableSchemas";
value = info.getProperty("browsableschemas", "").toString();
description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty browsableschemas;
    if (cv.containsKey(name.toLowerCase())) {
	    browsableschemas = (ProviderProperty) cv.get(name.toLowerCase());
	    browsableschemas.description = description;
	    browsableschemas.name = name;
	    browsableschemas.required = required;
	    browsableschemas.choices = choices;
    } else {
    browsableschemas = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(browsableschemas);

name = "Tables";
value = info.getProperty("tables", "").toString();
description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty tables;
    if (cv.containsKey(name.toLowerCase())) {
	    tables = (ProviderProperty) cv.get(name.toLowerCase());
	    tables.description = description;
	    tables.name = name;
	    tables.required = required;
	    tables.choices = choices;
    } else {
    tables = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(tables);

name = "Views";
value = info.getProperty("views", "").toString();
description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty views;
    if (cv.containsKey(name.toLowerCase())) {
	    views = (ProviderProperty) cv.get(name.toLowerCase());
	    views.description = description;
	    views.name = name;
	    views.required = required;
	    views.choices = choices;
    } else {
    views = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(views);

name = "AutoCache";
value = info.getProperty("autocache", "False").toString();
description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty autocache;
    if (cv.containsKey(name.toLowerCase())) {
	    autocache = (ProviderProperty) cv.get(name.toLowerCase());
	    autocache.description = description;
	    autocache.name = name;
	    autocache.required = required;
	    autocache.choices = choices;
    } else {
    autocache = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(autocache);

name = "CacheDriver";
value = info.getProperty("cachedriver", "").toString();
description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty cachedriver;
    if (cv.containsKey(name.toLowerCase())) {
	    cachedriver = (ProviderProperty) cv.get(name.toLowerCase());
	    cachedriver.description = description;
	    cachedriver.name = name;
	    cachedriver.required = required;
	    cachedriver.choices = choices;
    } else {
    cachedriver = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(cachedriver);

name = "CacheConnection";
value = info.getProperty("cacheconnection", "").toString();
description = "Specifies the connection string for the specified cache database.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty cacheconnection;
    if (cv.containsKey(name.toLowerCase())) {
	    cacheconnection = (ProviderProperty) cv.get(name.toLowerCase());
	    cacheconnection.description = description;
	    cacheconnection.name = name;
	    cacheconnection.required = required;
	    cacheconnection.choices = choices;
    } else {
    cacheconnection = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(cacheconnection);

name = "CacheLocation";
value = info.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\OracleEloqua Data Provider").toString();
description = "Specifies the path to the cache when caching to a file.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty cachelocation;
    if (cv.containsKey(name.toLowerCase())) {
	    cachelocation = (ProviderProperty) cv.get(name.toLowerCase());
	    cachelocation.description = description;
	    cachelocation.name = name;
	    cachelocation.required = required;
	    cachelocation.choices = choices;
    } else {
    cachelocation = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(cachelocation);

// The dependency on another property named in the description is not checked here. The default
// '600' is reported either way.
name = "CacheTolerance";
value = info.getProperty("cachetolerance", "600").toString();
description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty cachetolerance;
    if (cv.containsKey(name.toLowerCase())) {
	    cachetolerance = (ProviderProperty) cv.get(name.toLowerCase());
	    cachetolerance.description = description;
	    cachetolerance.name = name;
	    cachetolerance.required = required;
	    cachetolerance.choices = choices;
    } else {
    cachetolerance = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(cachetolerance);

name = "Offline";
value = info.getProperty("offline", "False").toString();
description = "Gets the data from the specified cache database instead of live Oracle Eloqua data.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty offline;
    if (cv.containsKey(name.toLowerCase())) {
	    offline = (ProviderProperty) cv.get(name.toLowerCase());
	    offline.description = description;
	    offline.name = name;
	    offline.required = required;
	    offline.choices = choices;
    } else {
    offline = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(offline);

name = "CacheMetadata";
value = info.getProperty("cachemetadata", "False").toString();
description = "Determines whether the provider caches table metadata to a file-based cache database.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty cachemetadata;
    if (cv.containsKey(name.toLowerCase())) {
	    cachemetadata = (ProviderProperty) cv.get(name.toLowerCase());
	    cachemetadata.description = description;
	    cachemetadata.name = name;
	    cachemetadata.required = required;
	    cachemetadata.choices = choices;
    } else {
    cachemetadata = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(cachemetadata);

name = "BatchSize";
value = info.getProperty("batchsize", "0").toString();
description = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty batchsize;
    if (cv.containsKey(name.toLowerCase())) {
	    batchsize = (ProviderProperty) cv.get(name.toLowerCase());
	    batchsize.description = description;
	    batchsize.name = name;
	    batchsize.required = required;
	    batchsize.choices = choices;
    } else {
    batchsize = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(batchsize);

name = "BulkPollingInterval";
value = info.getProperty("bulkpollinginterval", "200").toString();
description = "The time interval between requests that check the availability of the bulk query response. The default value is 200 ms.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty bulkpollinginterval;
    if (cv.containsKey(name.toLowerCase())) {
	    bulkpollinginterval = (ProviderProperty) cv.get(name.toLowerCase());
	    bulkpollinginterval.description = description;
	    bulkpollinginterval.name = name;
	    bulkpollinginterval.required = required;
	    bulkpollinginterval.choices = choices;
    } else {
    bulkpollinginterval = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(bulkpollinginterval);

name = "BulkQueryTimeout";
value = info.getProperty("bulkquerytimeout", "25").toString();
description = "The timeout in minutes for which the provider will wait for a bulk query response.  The default value is 25 minutes.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty bulkquerytimeout;
    if (cv.containsKey(name.toLowerCase())) {
	    bulkquerytimeout = (ProviderProperty) cv.get(name.toLowerCase());
	    bulkquerytimeout.description = description;
	    bulkquerytimeout.name = name;
	    bulkquerytimeout.required = required;
	    bulkquerytimeout.choices = choices;
    } else {
    bulkquerytimeout = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(bulkquerytimeout);

name = "ConnectionLifeTime";
value = info.getProperty("connectionlifetime", "0").toString();
description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty connectionlifetime;
    if (cv.containsKey(name.toLowerCase())) {
	    connectionlifetime = (ProviderProperty) cv.get(name.toLowerCase());
	    connectionlifetime.description = description;
	    connectionlifetime.name = name;
	    connectionlifetime.required = required;
	    connectionlifetime.choices = choices;
    } else {
    connectionlifetime = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(connectionlifetime);

name = "ConnectOnOpen";
value = info.getProperty("connectonopen", "False").toString();
description = "Specifies whether the provider establishes a connection to Oracle Eloqua immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty connectonopen;
    if (cv.containsKey(name.toLowerCase())) {
	    connectonopen = (ProviderProperty) cv.get(name.toLowerCase());
	    connectonopen.description = description;
	    connectonopen.name = name;
	    connectonopen.required = required;
	    connectonopen.choices = choices;
    } else {
    connectonopen = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(connectonopen);

// The allowed span in the description is not checked, so any text from info or settings is
// reported as given.
name = "DataRetentionDuration";
value = info.getProperty("dataretentionduration", "24").toString();
description = "The length of time (in hours) that bulk data is stored on the server. Valid values are from 1 hour to 2 weeks. The default value is 24 hours.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty dataretentionduration;
    if (cv.containsKey(name.toLowerCase())) {
	    dataretentionduration = (ProviderProperty) cv.get(name.toLowerCase());
	    dataretentionduration.description = description;
	    dataretentionduration.name = name;
	    dataretentionduration.required = required;
	    dataretentionduration.choices = choices;
    } else {
    dataretentionduration = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(dataretentionduration);

// The accepted values appear only in the description. choiceValues is empty, so choices is null.
name = "DisplayColumnName";
value = info.getProperty("displaycolumnname", "").toString();
description = "Specifies the display name for columns when using the Oracle Eloqua Bulk API. The possible settings are empty string, 'internal', and 'statement'.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty displaycolumnname;
    if (cv.containsKey(name.toLowerCase())) {
	    displaycolumnname = (ProviderProperty) cv.get(name.toLowerCase());
	    displaycolumnname.description = description;
	    displaycolumnname.name = name;
	    displaycolumnname.required = required;
	    displaycolumnname.choices = choices;
    } else {
    displaycolumnname = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(displaycolumnname);

// The lower-case default 'false' differs from the 'False' used by other blocks. Values are never
// compared in this method, so the difference changes nothing here.
name = "MapDataCardsCaseSensitiveMatch";
value = info.getProperty("mapdatacardscasesensitivematch", "false").toString();
description = "Whether or not to use case sensitive match in data card mapping.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty mapdatacardscasesensitivematch;
    if (cv.containsKey(name.toLowerCase())) {
	    mapdatacardscasesensitivematch = (ProviderProperty) cv.get(name.toLowerCase());
	    mapdatacardscasesensitivematch.description = description;
	    mapdatacardscasesensitivematch.name = name;
	    mapdatacardscasesensitivematch.required = required;
	    mapdatacardscasesensitivematch.choices = choices;
    } else {
    mapdatacardscasesensitivematch = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(mapdatacardscasesensitivematch);

name = "MapDataCardsRelationship";
value = info.getProperty("mapdatacardsrelationship", "").toString();
description = "Comma-separated list of the relationships between the Custom Object tables and the Entity tables.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty mapdatacardsrelationship;
    if (cv.containsKey(name.toLowerCase())) {
	    mapdatacardsrelationship = (ProviderProperty) cv.get(name.toLowerCase());
	    mapdatacardsrelationship.description = description;
	    mapdatacardsrelationship.name = name;
	    mapdatacardsrelationship.required = required;
	    mapdatacardsrelationship.choices = choices;
    } else {
    mapdatacardsrelationship = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(mapdatacardsrelationship);

name = "MaxRows";
value = info.getProperty("maxrows", "-1").toString();
description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty maxrows;
    if (cv.containsKey(name.toLowerCase())) {
	    maxrows = (ProviderProperty) cv.get(name.toLowerCase());
	    maxrows.description = description;
	    maxrows.name = name;
	    maxrows.required = required;
	    maxrows.choices = choices;
    } else {
    maxrows = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(maxrows);

name = "Other";
value = info.getProperty("other", "").toString();
description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty other;
    if (cv.containsKey(name.toLowerCase())) {
	    other = (ProviderProperty) cv.get(name.toLowerCase());
	    other.description = description;
	    other.name = name;
	    other.required = required;
	    other.choices = choices;
    } else {
    other = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(other);

// The lookup key 'pagesize' matches the name connect keeps in its knownProperties set. The default
// '500' is reported when neither source supplies a value.
name = "Pagesize";
value = info.getProperty("pagesize", "500").toString();
description = "Specifies the maximum number of records per page the provider returns when requesting data from Oracle Eloqua.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty pagesize;
    if (cv.containsKey(name.toLowerCase())) {
	    pagesize = (ProviderProperty) cv.get(name.toLowerCase());
	    pagesize.description = description;
	    pagesize.name = name;
	    pagesize.required = required;
	    pagesize.choices = choices;
    } else {
    pagesize = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(pagesize);

name = "PoolIdleTimeout";
value = info.getProperty("poolidletimeout", "60").toString();
description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty poolidletimeout;
    if (cv.containsKey(name.toLowerCase())) {
	    poolidletimeout = (ProviderProperty) cv.get(name.toLowerCase());
	    poolidletimeout.description = description;
	    poolidletimeout.name = name;
	    poolidletimeout.required = required;
	    poolidletimeout.choices = choices;
    } else {
    poolidletimeout = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(poolidletimeout);

// The defaults here and in PoolMinSize, '100' and '1', are independent strings. Nothing here keeps
// the minimum at or below the maximum.
name = "PoolMaxSize";
value = info.getProperty("poolmaxsize", "100").toString();
description = "Specifies the maximum number of connections allowed in the connection pool.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty poolmaxsize;
    if (cv.containsKey(name.toLowerCase())) {
	    poolmaxsize = (ProviderProperty) cv.get(name.toLowerCase());
	    poolmaxsize.description = description;
	    poolmaxsize.name = name;
	    poolmaxsize.required = required;
	    poolmaxsize.choices = choices;
    } else {
    poolmaxsize = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(poolmaxsize);

name = "PoolMinSize";
value = info.getProperty("poolminsize", "1").toString();
description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty poolminsize;
    if (cv.containsKey(name.toLowerCase())) {
	    poolminsize = (ProviderProperty) cv.get(name.toLowerCase());
	    poolminsize.description = description;
	    poolminsize.name = name;
	    poolminsize.required = required;
	    poolminsize.choices = choices;
    } else {
    poolminsize = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(poolminsize);

name = "PoolWaitTime";
value = info.getProperty("poolwaittime", "60").toString();
description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty poolwaittime;
    if (cv.containsKey(name.toLowerCase())) {
	    poolwaittime = (ProviderProperty) cv.get(name.toLowerCase());
	    poolwaittime.description = description;
	    poolwaittime.name = name;
	    poolwaittime.required = required;
	    poolwaittime.choices = choices;
    } else {
    poolwaittime = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(poolwaittime);

name = "PseudoColumns";
value = info.getProperty("pseudocolumns", "").toString();
description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty pseudocolumns;
    if (cv.containsKey(name.toLowerCase())) {
	    pseudocolumns = (ProviderProperty) cv.get(name.toLowerCase());
	    pseudocolumns.description = description;
	    pseudocolumns.name = name;
	    pseudocolumns.required = required;
	    pseudocolumns.choices = choices;
    } else {
    pseudocolumns = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(pseudocolumns);

name = "Readonly";
value = info.getProperty("readonly", "false").toString();
description = "Toggles read-only access to Oracle Eloqua from the provider.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty readonly;
    if (cv.containsKey(name.toLowerCase())) {
	    readonly = (ProviderProperty) cv.get(name.toLowerCase());
	    readonly.description = description;
	    readonly.name = name;
	    readonly.required = required;
	    readonly.choices = choices;
    } else {
    readonly = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(readonly);

name = "RetryCount";
value = info.getProperty("retrycount", "5").toString();
description = "The maximum number of times to retry a Bulk API request that fails due to an HTTP 500 status code (Internal Server Error).";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty retrycount;
    if (cv.containsKey(name.toLowerCase())) {
	    retrycount = (ProviderProperty) cv.get(name.toLowerCase());
	    retrycount.description = description;
	    retrycount.name = name;
	    retrycount.required = required;
	    retrycount.choices = choices;
    } else {
    retrycount = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(retrycount);

name = "RetryInterval";
value = info.getProperty("retryinterval", "200").toString();
description = "The time interval between attempts to retry a Bulk API request that failed with an HTTP 500 status code (Internal Server Error).";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty retryinterval;
    if (cv.containsKey(name.toLowerCase())) {
	    retryinterval = (ProviderProperty) cv.get(name.toLowerCase());
	    retryinterval.description = description;
	    retryinterval.name = name;
	    retryinterval.required = required;
	    retryinterval.choices = choices;
    } else {
    retryinterval = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(retryinterval);

// This block does not consult the static runtimeKey that connect uses. The reported value comes
// only from the settings source, info or the empty default.
name = "RTK";
value = info.getProperty("rtk", "").toString();
description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty rtk;
    if (cv.containsKey(name.toLowerCase())) {
	    rtk = (ProviderProperty) cv.get(name.toLowerCase());
	    rtk.description = description;
	    rtk.name = name;
	    rtk.required = required;
	    rtk.choices = choices;
    } else {
    rtk = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(rtk);

name = "Timeout";
value = info.getProperty("timeout", "60").toString();
description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty timeout;
    if (cv.containsKey(name.toLowerCase())) {
	    timeout = (ProviderProperty) cv.get(name.toLowerCase());
	    timeout.description = description;
	    timeout.name = name;
	    timeout.required = required;
	    timeout.choices = choices;
    } else {
    timeout = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(timeout);

// Three choices are offered, and the default 'Auto' is one of them.
name = "UseBulkAPI";
value = info.getProperty("usebulkapi", "Auto").toString();
description = "Whether or not the bulk API is used for retrieving data.";
choiceValues = "Auto,False,True";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty usebulkapi;
    if (cv.containsKey(name.toLowerCase())) {
	    usebulkapi = (ProviderProperty) cv.get(name.toLowerCase());
	    usebulkapi.description = description;
	    usebulkapi.name = name;
	    usebulkapi.required = required;
	    usebulkapi.choices = choices;
    } else {
    usebulkapi = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(usebulkapi);

name = "UseConnectionPooling";
value = info.getProperty("useconnectionpooling", "False").toString();
description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty useconnectionpooling;
    if (cv.containsKey(name.toLowerCase())) {
	    useconnectionpooling = (ProviderProperty) cv.get(name.toLowerCase());
	    useconnectionpooling.description = description;
	    useconnectionpooling.name = name;
	    useconnectionpooling.required = required;
	    useconnectionpooling.choices = choices;
    } else {
    useconnectionpooling = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(useconnectionpooling);

name = "UserDefinedViews";
value = info.getProperty("userdefinedviews", "").toString();
description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty userdefinedviews;
    if (cv.containsKey(name.toLowerCase())) {
	    userdefinedviews = (ProviderProperty) cv.get(name.toLowerCase());
	    userdefinedviews.description = description;
	    userdefinedviews.name = name;
	    userdefinedviews.required = required;
	    userdefinedviews.choices = choices;
    } else {
    userdefinedviews = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(userdefinedviews);

// This is the last block, so its entry ends the returned array.
name = "UseSimpleNames";
value = info.getProperty("usesimplenames", "False").toString();
description = "Specifies whether or not simple names should be used for tables and columns.";
choiceValues = "";
required = false;
choices = choiceValues.split(",");
if (choices.length==1) {
	choices = null;
}
	ProviderProperty usesimplenames;
    if (cv.containsKey(name.toLowerCase())) {
	    usesimplenames = (ProviderProperty) cv.get(name.toLowerCase());
	    usesimplenames.description = description;
	    usesimplenames.name = name;
	    usesimplenames.required = required;
	    usesimplenames.choices = choices;
    } else {
    usesimplenames = new ProviderProperty(name, value, required, description, choices);
    }
propList.add(usesimplenames);

		// Each ProviderProperty is converted to a DriverPropertyInfo in list order, so the block
		// order fixes the array order.
		List prop = new ArrayList();
		for (int i = 0; i < propList.size(); i++) {
			ProviderProperty pp = (ProviderProperty)propList.get(i);
			String providerProperty = pp.name;
			// equalsIgnoreCase alters only names that are exactly 'user' or 'password' in any
			// casing. 'User' becomes 'User ' and 'Password' becomes 'Password ', while names such
			// as 'ProxyUser' or 'ProxyPassword' stay unchanged.
			if (providerProperty.equalsIgnoreCase("user"))
				providerProperty += " ";
			if (providerProperty.equalsIgnoreCase("password"))
				providerProperty += " ";
			prop.add(createPropertyInfo(providerProperty, pp.value, pp.required, pp.description, pp.choices));
		}
		// Passing a zero-length array lets toArray allocate a new array of the right size and
		// component type.
		return (DriverPropertyInfo[]) prop.toArray(new DriverPropertyInfo[0]);
	}

	private DriverPropertyInfo[] buildPropertyInfo(DefinitionCursor definition) {
		// Each remaining definition row becomes one DriverPropertyInfo. Column 0 is the name, 3
		// the value, 4 a comma list of choices, 5 the description and 6 the required flag. As in
		// connect, hasNext is what steps the cursor.
		List rv = new ArrayList();
		while (definition.hasNext()) {
			String choices = definition.get(4);
			String[] choiceValues = null;
			// Choices are split only when the text contains a comma, so a single option yields
			// null, as in getPropertyInfo. Example: 'A,B' gives two choices and 'A' gives null.
			// 'A,' gives a one-element array, because split drops the trailing empty piece.
			if(choices.indexOf(",") > -1) choiceValues = choices.split(",");
			// Required is true only when column 6 equals 'true' ignoring case. Any other text,
			// including an empty one, means not required.
			rv.add(createPropertyInfo(definition.get(0), definition.get(3), definition.get(6).equalsIgnoreCase("true"), definition.get(5), choiceValues));
		}
		return (DriverPropertyInfo[]) rv.toArray(new DriverPropertyInfo[rv.size()]);
	}

	private static void copyProperty(Hashtable configValues, String propertyName, java.util.Properties source,
		String lowerCasePropertyName, String defaultValue) {
		// tmpValue is null when the key is absent, because Properties.get returns null for missing
		// keys. The branches below test presence before using it.
		Object tmpValue = source.get(lowerCasePropertyName);
		// Only the key that SettingsUtil.isMatch pairs with CustomizedLog takes the else branch.
		// Every other key follows the stream, present and default order.
		if (!SettingsUtil.isMatch("CustomizedLog",	lowerCasePropertyName)) {
			// The stream test comes first so an InputStream value is stored as the object itself,
			// not as its toString text.
			if (tmpValue instanceof InputStream) {
				configValues.put(lowerCasePropertyName, tmpValue);
			} else if (source.containsKey(lowerCasePropertyName)) {
				// Hashtable, and so Properties, rejects null values, so when containsKey is true
				// tmpValue cannot be null. The value is stored as its string form.
				configValues.put(lowerCasePropertyName, tmpValue.toString());
			} else if (defaultValue != null) {
				// If the default value isn't null, insert it regardless.
				// In the case that no value was given to the Properties
				// but the default value is needed.
				configValues.put(lowerCasePropertyName, defaultValue);
			}
		} else {
			// The value is stored as is, without conversion to a string
			if (source.containsKey(lowerCasePropertyName)) {
				// Absent keys add nothing on this path. The defaultValue argument is ignored here
				// even when one is given.
				configValues.put(lowerCasePropertyName, tmpValue);
			}
		}
	}

	private static void putProperty(Hashtable configValues, String normalizedPropertyName, Object propertyValue) {
		// Streams are kept as is, everything else is stored as a string.
		if (propertyValue instanceof InputStream) {
			// Only product-prefixed URLs reach this method, before the definition loop runs.
			// copyProperty may later store the same key again from props, in the same string or
			// stream form.
			configValues.put(normalizedPropertyName, propertyValue);
		} else {
			// propertyValue is read from props, which cannot hold null, so toString always has an
			// object to act on.
			configValues.put(normalizedPropertyName, propertyValue.toString());
		}
	}

	private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required,
			String description, String[] choices) {
		// The DriverPropertyInfo constructor takes the value, but null is passed and the value is
		// set on the next line. Each public field is then filled directly.
		DriverPropertyInfo prop = new DriverPropertyInfo(name,null);
		// value is already a String, so toString returns it unchanged. The null test keeps a null
		// value as null, so only a null input shows as null while an empty default shows as ''.
		prop.value = (value == null) ? null : value.toString();
		prop.required = required;
		prop.description = description;
		prop.choices = choices;
		return prop;
	}

	public boolean jdbcCompliant() {
		// A fixed false is reported, so callers are told the driver makes no claim of full JDBC
		// compliance.
		return false;
	}
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("Not supported yet.");
	}

	/**
	 * This is a mutable holder for one listed property while getPropertyInfo builds its list;
	 * entries taken from cv are changed in place there. As an inner, non-static class, each
	 * instance also holds a reference to the enclosing driver, which these fields do not use.
	 */
	class ProviderProperty {
		public String name;
		/**
		 * This holds the text as it will be reported: taken from the settings source when present
		 * there, otherwise from info or the block default.
		 */
		public String value;
		/**
		 * Entries built from settings start as false; getPropertyInfo then overwrites the flag
		 * with the block's own value before reporting.
		 */
		public boolean required;
		/**
		 * Null for entries created from settings until a block sets it; every listed entry has it
		 * set before conversion.
		 */
		public String description;
		/**
		 * Null when the property has no fixed list of options; otherwise the options in the order
		 * written.
		 */
		public String[] choices;

		public ProviderProperty(String name, String value, boolean required, String description, String[] choices) {
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}
	}
}

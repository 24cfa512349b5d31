/*
 * Supplies a fixed table of connection-property definitions through the PropertySource interface,
 * built on the first request and then reused. A single shared instance is exposed statically. Its
 * one method fills a flat String array on its first call, stores it in an instance field, and
 * returns that same array on every later call. All the definition data lives in one array literal,
 * so each property is a run of consecutive strings rather than an object. Readers must step
 * through the array by a fixed stride to find a given property's fields.
 */
package LansaVia;

/**
 * Holds no state besides the cached array and declares no constructor, so the implicit no-argument
 * one is used. Every property definition comes from the literal inside its single method.
 */
class OracleEloquaProperties implements PropertySource {

	/**
	 * Created during class initialization, before any caller can reach it, so its array field
	 * starts out null and is filled by the first getPropertyDefinitions call on it. Other
	 * instances could still be made with new. Each of them would build and cache its own array,
	 * because the cache is an instance field, not a static one.
	 */
	public static OracleEloquaProperties INSTANCE = new OracleEloquaProperties();

	/**
	 * Stays null until the first getPropertyDefinitions call, which treats null as the only sign
	 * that the table is not built yet. Once the field is set, nothing in this class clears or
	 * replaces it, so it keeps that first array for the life of the object.
	 */
	private String[] propertyDefinitions;

	/**
	 * Returns the definitions table, building it the first time it is called. Property k occupies
	 * indexes 19*k through 19*k+18, so a field at offset f within a row sits at index 19*k+f. For
	 * example, BulkPollingInterval is the third row (k = 2): its name is at index 38 and its
	 * default value at 38+3 = 41, which holds "200". In rows such as AuthScheme and Pagesize,
	 * offset 15 repeats the text at offset 0. Adding or dropping a single string anywhere shifts
	 * every later row out of step, so each row must keep exactly 19 strings.
	 */
	@Override
	public String[] getPropertyDefinitions() {
		// The null test stops the array from being rebuilt. Each rebuild would allocate a fresh
		// array, so callers still holding the earlier one would hold a different object from later
		// callers.
		if (propertyDefinitions != null) {
			// Hands back the cached array itself rather than a copy, so every caller shares one
			// array. A caller that writes into it changes what all later calls on this instance
			// return.
			return propertyDefinitions;
		}
		// Flat list: every property takes 19 consecutive entries, starting with name, display name, type and default value.
		propertyDefinitions = new String[]{
			"AuthScheme", "Auth Scheme", "String", "Basic", "Basic,OAuth,OAuthPassword", "Identifies the authentication scheme in use.", "false", "Authentication", "true", "", "1", "1", "", "", "CISAUTHCAT", "AuthScheme", "RequiredBasic", "", "", 
			"BrowsableSchemas", "Browsable Schemas", "String", "", "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false", "Schema", "true", "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "", 
			"BulkPollingInterval", "Bulk Polling Interval", "String", "200", "", "The time interval between requests that check the availability of the bulk query response. The default value is 200 ms.", "false", "", "true", "", "", "99", "", "", "", "BulkPollingInterval", "", "", "", 
			"BulkQueryTimeout", "Bulk Query Timeout", "String", "25", "", "The timeout in minutes for which the provider will wait for a bulk query response.  The default value is 25 minutes.", "false", "", "true", "", "", "99", "", "", "", "BulkQueryTimeout", "", "", "", 
			"CallbackURL", "Callback URL", "String", "", "", "Identifies the URL users return to after authenticating to Oracle Eloqua via OAuth (Custom OAuth applications only).", "false", "OAuth", "true", "", "15", "10", "AuthScheme=OAuth,OAuth2,AzureAD", "", "", "CallbackURL", "", "", "", 
			"Company", "Company", "String", "", "", "The company of the Eloqua account. This field is used to authenticate the user.", "true", "Authentication", "true", "", "2", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "Company", "RequiredBasic", "", "", 
			"DataRetentionDuration", "Data Retention Duration", "String", "24", "", "The length of time (in hours) that bulk data is stored on the server. Valid values are from 1 hour to 2 weeks. The default value is 24 hours.", "false", "", "true", "", "", "99", "", "", "", "DataRetentionDuration", "", "", "", 
			"DisplayColumnName", "Display Column Name", "String", "", "", "Specifies the display name for columns when using the Oracle Eloqua Bulk API. The possible settings are empty string, 'internal', and 'statement'.", "false", "", "true", "", "", "99", "", "", "", "DisplayColumnName", "", "", "", 
			"InitiateOAuth", "Initiate OAuth", "String", "OFF", "OFF,REFRESH,GETANDREFRESH", "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.", "false", "OAuth", "true", "", "1", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "InitiateOAuth", "", "", "", 
			"Location", "Location", "String", "%APPDATA%\\ExampleSoft\\OracleEloqua Data Provider\\Schema", "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false", "Schema", "true", "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "", 
			"MapDataCardsCaseSensitiveMatch", "Map Data Cards Case Sensitive Match", "boolean", "false", "", "Whether or not to use case sensitive match in data card mapping.", "false", "", "true", "", "", "99", "", "", "", "MapDataCardsCaseSensitiveMatch", "", "", "", 
			"MapDataCardsRelationship", "Map Data Cards Relationship", "String", "", "", "Comma-separated list of the relationships between the Custom Object tables and the Entity tables.", "false", "", "true", "", "", "99", "", "", "", "MapDataCardsRelationship", "", "", "", 
			"MaxRows", "Max Rows", "int", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false", "", "true", "", "", "99", "", "", "", "MaxRows", "", "", "", 
			"OAuthAccessToken", "OAuth Access Token", "String", "", "", "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.", "false", "OAuth", "true", "SENSITIVE", "5", "10", "InitiateOAuth=REFRESH,OFF", "true", "OAUTHREQ UNREQUIREDJITTERBIT   CISAUTHCAT", "OAuthAccessToken", "", "", "true", 
			"OAuthClientId", "OAuth Client Id", "String", "", "", "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.", "false", "OAuth", "true", "", "3", "10", "AuthScheme=OAuth,OAuthPassword", "", "OAUTHFIELD UNREQUIREDJITTERBIT  CISAUTHCAT", "OAuthClientId", "RequiredBasic", "", "", 
			"OAuthClientSecret", "OAuth Client Secret", "String", "", "", "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).", "false", "OAuth", "true", "SENSITIVE", "4", "10", "AuthScheme=OAuth,OAuthPassword", "", "OAUTHFIELD UNREQUIREDJITTERBIT  CISAUTHCAT", "OAuthClientSecret", "RequiredBasic", "", "", 
			"OAuthExpiresIn", "OAuth Expires In", "String", "", "", "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.", "false", "OAuth", "true", "", "37", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthExpiresIn", "", "", "true", 
			"OAuthRefreshToken", "OAuth Refresh Token", "String", "", "", "Specifies the OAuth refresh token used to request a new access token after the original has expired.", "false", "OAuth", "true", "SENSITIVE", "36", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthRefreshToken", "", "", "true", 
			"OAuthTokenTimestamp", "OAuth Token Timestamp", "String", "", "", "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.", "false", "OAuth", "true", "", "40", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthTokenTimestamp", "", "", "", 
			"OAuthVerifier", "OAuth Verifier", "String", "", "", "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.", "false", "OAuth", "true", "SENSITIVE", "30", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "OAuthVerifier", "", "", "false", 
			"Other", "Other", "String", "", "", "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.", "false", "", "true", "", "", "99", "", "", "", "Other", "", "", "", 
			"Pagesize", "Pagesize", "int", "500", "", "Specifies the maximum number of records per page the provider returns when requesting data from Oracle Eloqua.", "false", "", "true", "", "", "", "", "", "", "Pagesize", "", "", "", 
			"Password", "Password", "String", "", "", "Specifies the authenticating user's password.", "true", "Authentication", "true", "PASSWORD", "6", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "Password", "RequiredBasic", "", "true", 
			"PseudoColumns", "Pseudo Columns", "String", "", "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.", "false", "", "true", "", "", "99", "", "", "", "PseudoColumns", "", "", "", 
			"RetryCount", "Retry Count", "String", "5", "", "The maximum number of times to retry a Bulk API request that fails due to an HTTP 500 status code (Internal Server Error).", "false", "", "true", "", "", "99", "", "", "", "RetryCount", "", "", "", 
			"RetryInterval", "Retry Interval", "String", "200", "", "The time interval between attempts to retry a Bulk API request that failed with an HTTP 500 status code (Internal Server Error).", "false", "", "true", "", "", "99", "", "", "", "RetryInterval", "", "", "", 
			"SSLServerCert", "SSL Server Cert", "String", "", "", "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false", "SSL", "true", "SENSITIVE", "11", "20", "", "", "MULTILINE", "SSLServerCert", "", "", "", 
			"Tables", "Tables", "String", "", "", "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false", "Schema", "true", "", "3", "35", "", "", "", "Tables", "", "", "", 
			"Timeout", "Timeout", "int", "60", "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false", "", "true", "", "", "99", "", "", "ASTERIABASIC", "Timeout", "", "", "", 
			"UseBulkAPI", "Use Bulk API", "String", "Auto", "Auto,False,True", "Whether or not the bulk API is used for retrieving data.", "false", "", "true", "", "", "99", "", "", "", "UseBulkAPI", "", "", "", 
			"User", "User", "String", "", "", "Specifies the authenticating user's user ID.", "true", "Authentication", "true", "", "5", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "User", "RequiredBasic", "", "true", 
			"UserDefinedViews", "User Defined Views", "String", "", "", "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.", "false", "", "true", "", "", "", "", "", "", "UserDefinedViews", "", "", "", 
			"UseSimpleNames", "Use Simple Names", "boolean", "False", "", "Specifies whether or not simple names should be used for tables and columns.", "false", "", "true", "", "", "", "", "", "", "UseSimpleNames", "", "", "", 
			"Views", "Views", "String", "", "", "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false", "Schema", "true", "", "4", "35", "", "", "", "Views", "", "", "", 
			"AutoCache", "Auto Cache", "boolean", "False", "", "", "false", "Caching", "false", "", "1", "40", "", "", "", "AutoCache", "", "", "", 
			"CacheConnection", "Cache Connection", "String", "", "", "", "false", "Caching", "false", "", "5", "40", "", "", "", "CacheConnection", "", "", "", 
			"CacheDriver", "Cache Driver", "String", "", "", "", "false", "Caching", "false", "", "3", "40", "", "", "", "CacheDriver", "", "", "", 
			"CacheLocation", "Cache Location", "String", "%APPDATA%\\ExampleSoft\\OracleEloqua Data Provider", "", "", "false", "Caching", "false", "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "", 
			"CacheMetadata", "Cache Metadata", "boolean", "False", "", "", "false", "Caching", "false", "", "20", "40", "", "", "", "CacheMetadata", "", "", "", 
			"CacheTolerance", "Cache Tolerance", "int", "600", "", "", "false", "Caching", "false", "", "15", "40", "", "", "", "CacheTolerance", "", "", "", 
			"ConnectOnOpen", "Connect On Open", "boolean", "False", "", "", "false", "", "false", "", "", "99", "", "", "", "ConnectOnOpen", "", "", "", 
			"FirewallAutoDetect", "Firewall Auto Detect", "boolean", "False", "", "", "false", "Firewall", "false", "", "1", "25", "", "", "", "FirewallAutoDetect", "", "", "", 
			"FirewallPassword", "Firewall Password", "String", "", "", "", "false", "Firewall", "false", "PASSWORD", "6", "25", "", "", "", "FirewallPassword", "", "", "", 
			"FirewallPort", "Firewall Port", "int", "0", "", "", "false", "Firewall", "false", "", "4", "25", "", "", "", "FirewallPort", "", "", "", 
			"FirewallServer", "Firewall Server", "String", "", "", "", "false", "Firewall", "false", "", "3", "25", "", "", "", "FirewallServer", "", "", "", 
			"FirewallType", "Firewall Type", "String", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5", "", "false", "Firewall", "false", "", "2", "25", "", "", "", "FirewallType", "", "", "", 
			"FirewallUser", "Firewall User", "String", "", "", "", "false", "Firewall", "false", "", "5", "25", "", "", "", "FirewallUser", "", "", "", 
			"Logfile", "Logfile", "String", "", "", "", "false", "Logging", "false", "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "", 
			"LogModules", "Log Modules", "String", "", "", "", "false", "Logging", "false", "", "6", "30", "", "", "", "LogModules", "", "", "", 
			"MaxLogFileCount", "Max Log File Count", "int", "-1", "", "", "false", "Logging", "false", "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "", 
			"MaxLogFileSize", "Max Log File Size", "String", "100MB", "", "", "false", "Logging", "false", "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "", 
			"Offline", "Offline", "boolean", "False", "", "", "false", "Caching", "false", "", "16", "40", "", "", "", "Offline", "", "", "", 
			"ProxyAuthScheme", "Proxy Auth Scheme", "String", "BASIC", "BASIC,DIGEST,NONE,NEGOTIATE,NTLM", "", "false", "Proxy", "false", "", "4", "26", "", "", "", "ProxyAuthScheme", "", "", "", 
			"ProxyAutoDetect", "Proxy Auto Detect", "boolean", "False", "", "", "false", "Proxy", "false", "", "1", "26", "", "", "", "ProxyAutoDetect", "", "", "", 
			"ProxyExceptions", "Proxy Exceptions", "String", "", "", "", "false", "Proxy", "false", "", "10", "26", "", "", "", "ProxyExceptions", "", "", "", 
			"ProxyPassword", "Proxy Password", "String", "", "", "", "false", "Proxy", "false", "PASSWORD", "6", "26", "", "", "", "ProxyPassword", "", "", "", 
			"ProxyPort", "Proxy Port", "int", "80", "", "", "false", "Proxy", "false", "", "3", "26", "", "", "", "ProxyPort", "", "", "", 
			"ProxyServer", "Proxy Server", "String", "", "", "", "false", "Proxy", "false", "", "2", "26", "", "", "", "ProxyServer", "", "", "", 
			"ProxySSLType", "Proxy SSL Type", "String", "AUTO", "AUTO,ALWAYS,NEVER,TUNNEL", "", "false", "Proxy", "false", "", "7", "26", "", "", "", "ProxySSLType", "", "", "", 
			"ProxyUser", "Proxy User", "String", "", "", "", "false", "Proxy", "false", "", "5", "26", "", "", "", "ProxyUser", "", "", "", 
			"Readonly", "Readonly", "boolean", "false", "", "", "false", "", "false", "", "", "99", "", "", "", "Readonly", "", "", "", 
			"RTK", "RTK", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "RTK", "", "", "", 
			"Verbosity", "Verbosity", "String", "1", "", "", "false", "Logging", "false", "", "5", "30", "", "", "", "Verbosity", "", "", "", 
			"AllowNormalizeBitAsBool", "Allow Normalize Bit As Bool", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowNormalizeBitAsBool", "", "", "", 
			"AllowReadOnlyColumnsInUpdate", "Allow Read Only Columns In Update", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowReadOnlyColumnsInUpdate", "", "", "", 
			"AppendZeroSuffixToDecimal", "Append Zero Suffix To Decimal", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "AppendZeroSuffixToDecimal", "", "", "", 
			"BooleanAsBit", "Boolean As Bit", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanAsBit", "", "", "", 
			"BooleanColumnSize", "Boolean Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanColumnSize", "", "", "", 
			"CacheCommandTimeout", "Cache Command Timeout", "String", "300", "", "", "false", "Caching", "false", "", "50", "40", "", "", "", "CacheCommandTimeout", "", "", "", 
			"CacheDbHasPoolingEnabled", "Cache Db Has Pooling Enabled", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "CacheDbHasPoolingEnabled", "", "", "", 
			"CacheOptions", "Cache Options", "String", "", "", "", "false", "Caching", "false", "", "53", "40", "", "", "", "CacheOptions", "", "", "", 
			"CacheSchema", "Cache Schema", "String", "", "", "", "false", "Caching", "false", "", "25", "40", "", "", "", "CacheSchema", "", "", "", 
			"CacheStatusConnection", "Cache Status Connection", "String", "", "", "", "false", "Caching", "false", "", "54", "40", "", "", "", "CacheStatusConnection", "", "", "", 
			"CacheStatusProvider", "Cache Status Provider", "String", "", "", "", "false", "Caching", "false", "", "55", "40", "", "", "", "CacheStatusProvider", "", "", "", 
			"CacheTransactionSize", "Cache Transaction Size", "String", "", "", "", "false", "Caching", "false", "", "56", "40", "", "", "", "CacheTransactionSize", "", "", "", 
			"Charset", "Charset", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Charset", "", "", "", 
			"CheckPromptMode", "Check Prompt Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "CheckPromptMode", "", "", "", 
			"Class", "Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Class", "", "", "", 
			"ClientCulture", "Client Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ClientCulture", "", "", "", 
			"ConnectTimeout", "Connect Timeout", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConnectTimeout", "", "", "", 
			"ContentBidiFormatStr", "Content Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ContentBidiFormatStr", "", "", "", 
			"ConvertDatetimeToGMT", "Convert Datetime To GMT", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConvertDatetimeToGMT", "", "", "", 
			"Culture", "Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Culture", "", "", "", 
			"CustomizedDefaultCatalogName", "Customized Default Catalog Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultCatalogName", "", "", "", 
			"CustomizedDefaultSchemaName", "Customized Default Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultSchemaName", "", "", "", 
			"CustomizedLog", "Customized Log", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedLog", "", "", "", 
			"CustomObjectPrefix", "Custom Object Prefix", "String", "Custom_", "", "", "false", "", "false", "", "", "99", "", "", "", "CustomObjectPrefix", "", "", "", 
			"Database", "Database", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Database", "", "", "", 
			"DateStringFormat", "Date String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DateStringFormat", "", "", "", 
			"DateTimeStringFormat", "Date Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DateTimeStringFormat", "", "", "", 
			"DbTable", "Db Table", "String", "", "", "", "false", "Spark", "false", "", "1", "51", "", "", "", "DbTable", "", "", "", 
			"DecimalRoundingMode", "Decimal Rounding Mode", "String", "HalfEven", "HalfEven,HalfUp", "", "false", "", "false", "", "", "", "", "", "", "DecimalRoundingMode", "", "", "", 
			"DefaultBinarySize", "Default Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultBinarySize", "", "", "", 
			"DefaultColumnSize", "Default Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultColumnSize", "", "", "", 
			"DefaultDecimalPrecision", "Default Decimal Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalPrecision", "", "", "", 
			"DefaultDecimalScale", "Default Decimal Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalScale", "", "", "", 
			"DefaultLongVarcharColumnSize", "Default Long Varchar Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultLongVarcharColumnSize", "", "", "", 
			"DefaultTimestampScale", "Default Timestamp Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultTimestampScale", "", "", "", 
			"Depth", "Depth", "String", "complete", "minimal,partial,complete", "", "false", "", "false", "", "", "99", "", "", "", "Depth", "", "", "", 
			"DisableTelemetry", "Disable Telemetry", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DisableTelemetry", "", "", "", 
			"Driver", "Driver", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Driver", "", "", "", 
			"DriverConfigOnly", "Driver Config Only", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DriverConfigOnly", "", "", "", 
			"EmptyDateValue", "Empty Date Value", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EmptyDateValue", "", "", "", 
			"EnabledScriptTypes", "Enabled Script Types", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "EnabledScriptTypes", "", "", "", 
			"EnableExecSpSchemaOnlyQuery", "Enable Exec Sp Schema Only Query", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableExecSpSchemaOnlyQuery", "", "", "", 
			"EnableLooseCriteriaEvaluation", "Enable Loose Criteria Evaluation", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableLooseCriteriaEvaluation", "", "", "", 
			"EnableMultipeSyncs", "Enable Multipe Syncs", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableMultipeSyncs", "", "", "", 
			"EnablePowerBICriteriaModifier", "Enable Power BI Criteria Modifier", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnablePowerBICriteriaModifier", "", "", "", 
			"EncAlgo", "Enc Algo", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncAlgo", "", "", "", 
			"EncIV", "Enc IV", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncIV", "", "", "", 
			"EncKey", "Enc Key", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKey", "", "", "", 
			"EncKeyLen", "Enc Key Len", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKeyLen", "", "", "", 
			"ExcludeEmbeddedSchemas", "Exclude Embedded Schemas", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ExcludeEmbeddedSchemas", "", "", "", 
			"ExecuteStoredProcForSchema", "Execute Stored Proc For Schema", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ExecuteStoredProcForSchema", "", "", "", 
			"ExportToken", "Export Token", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "ExportToken", "", "", "", 
			"FetchSize", "Fetch Size", "int", "", "", "", "false", "Spark", "false", "", "3", "51", "", "", "", "FetchSize", "", "", "", 
			"HideConnectionStringInLog", "Hide Connection String In Log", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "HideConnectionStringInLog", "", "", "", 
			"HideCustomerDataInExceptions", "Hide Customer Data In Exceptions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "HideCustomerDataInExceptions", "", "", "", 
			"HideProperties", "Hide Properties", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "HideProperties", "", "", "", 
			"HTTPVersion", "HTTP Version", "String", "1.1", "", "", "false", "", "false", "", "", "99", "", "", "", "HTTPVersion", "", "", "", 
			"IdentifierQuoteString", "Identifier Quote String", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IdentifierQuoteString", "", "", "", 
			"IgnoreTypeErrors", "Ignore Type Errors", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypeErrors", "", "", "", 
			"IgnoreTypes", "Ignore Types", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypes", "", "", "", 
			"IncludeSpResultColumns", "Include Sp Result Columns", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSpResultColumns", "", "", "", 
			"IncludeSynonyms", "Include Synonyms", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSynonyms", "", "", "", 
			"InvariantDecimalString", "Invariant Decimal String", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "InvariantDecimalString", "", "", "", 
			"Jar", "Jar", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Jar", "", "", "", 
			"JavaTrustStorePassword", "Java Trust Store Password", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePassword", "", "", "", 
			"JavaTrustStorePath", "Java Trust Store Path", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePath", "", "", "", 
			"JavaTrustStoreProvider", "Java Trust Store Provider", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreProvider", "", "", "", 
			"JavaTrustStoreType", "Java Trust Store Type", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreType", "", "", "", 
			"JdbcDriverClassName", "Jdbc Driver Class Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcDriverClassName", "", "", "", 
			"JdbcURL", "Jdbc URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcURL", "", "", "", 
			"LogPrefix", "Log Prefix", "String", "", "", "", "false", "Logging", "false", "", "20", "30", "", "", "", "LogPrefix", "", "", "", 
			"MaxBinarySize", "Max Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxBinarySize", "", "", "", 
			"MaxKeyColumnSize", "Max Key Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxKeyColumnSize", "", "", "", 
			"MaxPrecision", "Max Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxPrecision", "", "", "", 
			"MaxThreads", "Max Threads", "String", "2", "", "", "false", "", "false", "", "", "", "", "", "", "MaxThreads", "", "", "", 
			"MetadataBidiFormatStr", "Metadata Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MetadataBidiFormatStr", "", "", "", 
			"MetadataSources", "Metadata Sources", "String", "ALL", "ALL,User", "", "false", "", "false", "", "", "", "", "", "", "MetadataSources", "", "", "", 
			"MinimumDateTime", "Minimum Date Time", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "MinimumDateTime", "", "", "", 
			"OAuthEncryptKey", "OAuth Encrypt Key", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "60", "10", "", "", "", "OAuthEncryptKey", "", "", "", 
			"OAuthGrantType", "OAuth Grant Type", "String", "CODE", "CODE,CLIENT,PASSWORD,IMPLICIT,SAML_1", "", "false", "OAuth", "false", "", "20", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "OAuthGrantType", "", "", "", 
			"OAuthRefreshContext", "OAuth Refresh Context", "String", "", "", "", "false", "OAuth", "false", "", "", "", "", "true", "", "OAuthRefreshContext", "", "", "", 
			"OdaDriverClass", "Oda Driver Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaDriverClass", "", "", "", 
			"OdaJndiName", "Oda Jndi Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaJndiName", "", "", "", 
			"OdaPassword", "Oda Password", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "OdaPassword", "", "", "", 
			"OdaPropertyConfigId", "Oda Property Config Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaPropertyConfigId", "", "", "", 
			"OdaURL", "Oda URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaURL", "", "", "", 
			"OdaUser", "Oda User", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaUser", "", "", "", 
			"OEMKey", "OEM Key", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "OEMKey", "", "", "", 
			"PlatformSSLValidatorMode", "Platform SSL Validator Mode", "String", "ChainAndHostname", "ChainAndHostname,ChainOnly,None", "", "false", "", "false", "", "", "", "", "", "", "PlatformSSLValidatorMode", "", "", "", 
			"PLI", "PLI", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "PLI", "", "", "", 
			"PreferredDateFormats", "Preferred Date Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredDateFormats", "", "", "", 
			"PreferredTimeFormats", "Preferred Time Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredTimeFormats", "", "", "", 
			"PreloadDataLocation", "Preload Data Location", "String", "", "", "", "false", "", "false", "", "", "", "", "", "FILESELECTOR", "PreloadDataLocation", "", "", "", 
			"Prompt", "Prompt", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Prompt", "", "", "", 
			"ProviderPermissions", "Provider Permissions", "String", "All", "", "", "false", "", "false", "", "", "", "", "", "", "ProviderPermissions", "", "", "", 
			"PWD", "PWD", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "PWD", "", "", "", 
			"Query", "Query", "String", "", "", "", "false", "Spark", "false", "", "2", "51", "", "", "", "Query", "", "", "", 
			"QueryCache", "Query Cache", "String", "", "", "", "false", "Caching", "false", "", "57", "40", "", "", "", "QueryCache", "", "", "", 
			"QueryEngineMode", "Query Engine Mode", "String", "CaseInsensitive", "CaseInsensitive,CaseSensitive", "", "false", "", "false", "", "", "", "", "", "", "QueryEngineMode", "", "", "", 
			"RefreshMetadataOnSchemaDiscovery", "Refresh Metadata On Schema Discovery", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "RefreshMetadataOnSchemaDiscovery", "", "", "", 
			"RemarksReporting", "Remarks Reporting", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "RemarksReporting", "", "", "", 
			"ReplaceInvalidDatesWithNull", "Replace Invalid Dates With Null", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidDatesWithNull", "", "", "", 
			"ReplaceInvalidValuesWithNull", "Replace Invalid Values With Null", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidValuesWithNull", "", "", "", 
			"ReplicateIgnoreDeletedErrors", "Replicate Ignore Deleted Errors", "boolean", "False", "", "", "false", "Caching", "false", "", "58", "40", "", "", "", "ReplicateIgnoreDeletedErrors", "", "", "", 
			"ReplicateInterval", "Replicate Interval", "String", "", "", "", "false", "Caching", "false", "", "59", "40", "", "", "", "ReplicateInterval", "", "", "", 
			"ReplicateStartDate", "Replicate Start Date", "String", "", "", "", "false", "Caching", "false", "", "60", "40", "", "", "", "ReplicateStartDate", "", "", "", 
			"ReportMetadataExceptions", "Report Metadata Exceptions", "String", "None", "None,Fatal,All", "", "false", "", "false", "", "", "", "", "", "", "ReportMetadataExceptions", "", "", "", 
			"ReturnCatalog", "Return Catalog", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnCatalog", "", "", "", 
			"ReturnSchema", "Return Schema", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnSchema", "", "", "", 
			"ReturnViewsAsTables", "Return Views As Tables", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnViewsAsTables", "", "", "", 
			"RowSetBuffer", "Row Set Buffer", "String", "Memory", "Memory,Disk", "", "false", "", "false", "", "", "", "", "", "", "RowSetBuffer", "", "", "", 
			"SchemaCacheDuration", "Schema Cache Duration", "String", "3600", "", "", "false", "", "false", "", "", "", "", "", "", "SchemaCacheDuration", "", "", "", 
			"Scope", "Scope", "String", "", "", "", "false", "OAuth", "false", "", "16", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "", "Scope", "", "", "", 
			"SelectMethod", "Select Method", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SelectMethod", "", "", "", 
			"Serialization.Format", "Serialization.Format", "String", "", "", "", "false", "Spark", "false", "", "4", "51", "", "", "", "Serialization.Format", "", "", "", 
			"SetBigStringTryClob", "Set Big String Try Clob", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "SetBigStringTryClob", "", "", "", 
			"SQLDBMSName", "SQLDBMS Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SQLDBMSName", "", "", "", 
			"SSLCert", "SSL Cert", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "MULTILINE", "SSLCert", "", "", "", 
			"State", "State", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "7", "10", "", "", "", "State", "", "", "", 
			"SupportAccessLinkedMode", "Support Access Linked Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "SupportAccessLinkedMode", "", "", "", 
			"SupportEnhancedSQL", "Support Enhanced SQL", "boolean", "true", "", "", "false", "", "false", "", "", "99", "", "", "", "SupportEnhancedSQL", "", "", "", 
			"SupportNativeDataType", "Support Native Data Type", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportNativeDataType", "", "", "", 
			"SupportsCatalogsInTableDefinitions", "Supports Catalogs In Table Definitions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsCatalogsInTableDefinitions", "", "", "", 
			"SupportsSchemasInTableDefinitions", "Supports Schemas In Table Definitions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsSchemasInTableDefinitions", "", "", "", 
			"TestPooledConnection", "Test Pooled Connection", "boolean", "False", "", "", "false", "", "false", "", "", "99", "", "", "", "TestPooledConnection", "", "", "", 
			"ThrowsKeyNotFound", "Throws Key Not Found", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ThrowsKeyNotFound", "", "", "", 
			"TimeStringFormat", "Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "TimeStringFormat", "", "", "", 
			"TokenStoreContext", "Token Store Context", "String", "", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "TokenStoreContext", "", "", "", 
			"TransactionAsBatch", "Transaction As Batch", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "TransactionAsBatch", "", "", "", 
			"UID", "UID", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UID", "", "", "", 
			"URL", "URL", "String", "", "", "", "false", "Authentication", "false", "", "2", "1", "", "", "", "URL", "", "", "", 
			"UseCacheInAccessLinkedMode", "Use Cache In Access Linked Mode", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseCacheInAccessLinkedMode", "", "", "", 
			"UseColumnLabelAsColumnName", "Use Column Label As Column Name", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "UseColumnLabelAsColumnName", "", "", "", 
			"UseDisplayNames", "Use Display Names", "boolean", "true", "", "", "false", "", "false", "", "", "99", "", "", "", "UseDisplayNames", "", "", "", 
			"UseInternalSecurityAPI", "Use Internal Security API", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseInternalSecurityAPI", "", "", "", 
			"UsePlatformSSLValidator", "Use Platform SSL Validator", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UsePlatformSSLValidator", "", "", "", 
			"UserAgent", "User Agent", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserAgent", "", "", "", 
			"UserId", "User Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserId", "", "", "", 
			"Username", "Username", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Username", "", "", "", 
			"UserViewsSchemaName", "User Views Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserViewsSchemaName", "", "", "", 
			"ValidateStoredProcedureParameters", "Validate Stored Procedure Parameters", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ValidateStoredProcedureParameters", "", "", "", 
			"WebServerTimeout", "Web Server Timeout", "int", "120", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "WebServerTimeout", "", "", "", 
		};
		// Every entry is text, whatever type offset 2 declares. MaxRows is typed int, yet its
		// default is the string "-1". Some typed rows, such as FetchSize and ConvertDatetimeToGMT,
		// have an empty default, so code reading offset 3 must handle an empty string as well as
		// mixed-case boolean text such as "False" and "true". When offset 4 is not empty, it is a
		// comma-separated choice list kept as one string, for example "OFF,REFRESH,GETANDREFRESH"
		// for InitiateOAuth. Offset 12 may hold text of the form Name=v1,v2 that refers to another
		// property's values. Doubled backslashes in path defaults are Java escapes for single
		// backslashes.
		return propertyDefinitions;
	}

}

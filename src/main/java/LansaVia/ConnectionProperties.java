/*
 * Supplies the connection property definitions as one flat array of strings in which each property
 * takes 19 consecutive slots, so record i starts at index i*19. The single method builds the array
 * on its first call, keeps it in an instance field, and returns that same array on later calls.
 * Callers find a value by record and field offset: the third record, BrowsableSchemas, starts at
 * 2*19 = 38, and its description sits at 38+5 = 43. The shared static instance lets callers reuse
 * one cached table instead of each building its own.
 */
package LansaVia;

/**
 * Holds no state besides the cached array, so the whole contract with callers is the 19-slot
 * record layout that getConnectionProperties returns.
 */
class ConnectionProperties implements PropertySource  {
    /**
     * Built when the class is initialised and reached through this field. The field is neither
     * final nor private, so it can be reassigned. The cache lives in an instance field, not a
     * static one, so any other ConnectionProperties created with new builds and keeps its own
     * array on its first call.
     */
    public static ConnectionProperties instance = new ConnectionProperties();

    /**
     * Stays null until the first call to getConnectionProperties, then holds the table for the
     * life of the object. The null check in that method depends on this starting value: null means
     * the table has not been built yet.
     */
    private String[] propertyDefinitions;
	/**
	 * Builds the table on first use and returns it. The slot meanings come from how the values are
	 * laid out, not from any code that reads them. Offset 0 holds the key, 1 a label with spaces,
	 * 2 a type word (String, boolean or int), 3 the default, 4 a comma-separated list of choices
	 * or empty, 5 a description, 6 and 8 true or false, 7 a category name, 9 a marker such as
	 * PASSWORD or SENSITIVE, 10 and 11 numbers stored as text, 12 a condition like
	 * AuthScheme=Basic,OAuthPassword, and 15 the key repeated. Every value is a String, so callers
	 * must parse types and numbers themselves.
	 */
	@Override
    public String[] getConnectionProperties() {
        // Lazy initialisation: when the array already exists, this skips rebuilding the large
        // literal. The first call pays the build cost and each later call on the same object costs
        // only this comparison.
        if (propertyDefinitions != null) {
            // Returns the very array object stored in the field, not a copy, so every caller on
            // this instance receives the same reference.
            return propertyDefinitions; 
        }       
        
        // Records must stay exactly 19 values long. One missing or extra value shifts every later
        // record, so, for example, the Company record, the tenth one, would no longer start at
        // 9*19 = 171 with its offset 6 value "true" at 177. The first group of records carries
        // descriptions and has "true" at offset 8. The later group, starting at
        // AllowNormalizeBitAsBool, has "false" there and empty descriptions. Defaults are raw text
        // and use mixed cases ("False", "false", "True"). Some boolean records, such as
        // ConvertDatetimeToGMT, have an empty default. Some offset 11 values are empty rather than
        // numeric, as in Pagesize. The doubled backslashes in the CacheLocation and Location
        // defaults are Java escapes for single backslashes, and %APPDATA% stays as literal text;
        // nothing here expands it. Records that share a category also share their offset 11
        // number: Caching uses 40, Firewall 25, Proxy 26, Logging 30, OAuth 10 and Schema 35.
        propertyDefinitions = new String[] {
		"AuthScheme", "Auth Scheme", "String", "Basic", "Basic,OAuth,OAuthPassword", "Identifies the authentication scheme in use.", "false", "Authentication", "true", "", "1", "1", "", "", "CISAUTHCAT", "AuthScheme", "RequiredBasic", "", "", 
		"AutoCache", "Auto Cache", "boolean", "False", "", "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.", "false", "Caching", "true", "", "1", "40", "", "", "", "AutoCache", "", "", "", 
		"BrowsableSchemas", "Browsable Schemas", "String", "", "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false", "Schema", "true", "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "", 
		"BulkPollingInterval", "Bulk Polling Interval", "String", "200", "", "The time interval between requests that check the availability of the bulk query response. The default value is 200 ms.", "false", "", "true", "", "", "99", "", "", "", "BulkPollingInterval", "", "", "", 
		"BulkQueryTimeout", "Bulk Query Timeout", "String", "25", "", "The timeout in minutes for which the provider will wait for a bulk query response.  The default value is 25 minutes.", "false", "", "true", "", "", "99", "", "", "", "BulkQueryTimeout", "", "", "", 
		"CacheLocation", "Cache Location", "String", "%APPDATA%\\ExampleVendor\\OracleEloqua Data Provider", "", "Specifies the path to the cache when caching to a file.", "false", "Caching", "true", "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "", 
		"CacheMetadata", "Cache Metadata", "boolean", "False", "", "Determines whether the provider caches table metadata to a file-based cache database.", "false", "Caching", "true", "", "20", "40", "", "", "", "CacheMetadata", "", "", "", 
		"CacheTolerance", "Cache Tolerance", "int", "600", "", "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.", "false", "Caching", "true", "", "15", "40", "", "", "", "CacheTolerance", "", "", "", 
		"CallbackURL", "Callback URL", "String", "", "", "Identifies the URL users return to after authenticating to Oracle Eloqua via OAuth (Custom OAuth applications only).", "false", "OAuth", "true", "", "15", "10", "AuthScheme=OAuth,OAuth2,AzureAD", "", "", "CallbackURL", "", "", "", 
		"Company", "Company", "String", "", "", "The company of the Eloqua account. This field is used to authenticate the user.", "true", "Authentication", "true", "", "2", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "Company", "RequiredBasic", "", "", 
		"DataRetentionDuration", "Data Retention Duration", "String", "24", "", "The length of time (in hours) that bulk data is stored on the server. Valid values are from 1 hour to 2 weeks. The default value is 24 hours.", "false", "", "true", "", "", "99", "", "", "", "DataRetentionDuration", "", "", "", 
		"DisplayColumnName", "Display Column Name", "String", "", "", "Specifies the display name for columns when using the Oracle Eloqua Bulk API. The possible settings are empty string, 'internal', and 'statement'.", "false", "", "true", "", "", "99", "", "", "", "DisplayColumnName", "", "", "", 
		"FirewallAutoDetect", "Firewall Auto Detect", "boolean", "False", "", "TBD.", "false", "Firewall", "true", "", "1", "25", "", "", "", "FirewallAutoDetect", "", "", "", 
		"FirewallPassword", "Firewall Password", "String", "", "", "Specifies the password of the user account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "PASSWORD", "6", "25", "", "", "", "FirewallPassword", "", "", "", 
		"FirewallPort", "Firewall Port", "int", "0", "", "Specifies the TCP port to be used for a proxy-based firewall.", "false", "Firewall", "true", "", "4", "25", "", "", "", "FirewallPort", "", "", "", 
		"FirewallServer", "Firewall Server", "String", "", "", "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.", "false", "Firewall", "true", "", "3", "25", "", "", "", "FirewallServer", "", "", "", 
		"FirewallType", "Firewall Type", "String", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5", "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false", "Firewall", "true", "", "2", "25", "", "", "", "FirewallType", "", "", "", 
		"FirewallUser", "Firewall User", "String", "", "", "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "", "5", "25", "", "", "", "FirewallUser", "", "", "", 
		"InitiateOAuth", "Initiate OAuth", "String", "OFF", "OFF,REFRESH,GETANDREFRESH", "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.", "false", "OAuth", "true", "", "1", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "InitiateOAuth", "", "", "", 
		"Location", "Location", "String", "%APPDATA%\\ExampleVendor\\OracleEloqua Data Provider\\Schema", "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false", "Schema", "true", "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "", 
		"Logfile", "Logfile", "String", "", "", "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.", "false", "Logging", "true", "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "", 
		"LogModules", "Log Modules", "String", "", "", "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.", "false", "Logging", "true", "", "6", "30", "", "", "", "LogModules", "", "", "", 
		"MapDataCardsCaseSensitiveMatch", "Map Data Cards Case Sensitive Match", "boolean", "false", "", "Whether or not to use case sensitive match in data card mapping.", "false", "", "true", "", "", "99", "", "", "", "MapDataCardsCaseSensitiveMatch", "", "", "", 
		"MapDataCardsRelationship", "Map Data Cards Relationship", "String", "", "", "Comma-separated list of the relationships between the Custom Object tables and the Entity tables.", "false", "", "true", "", "", "99", "", "", "", "MapDataCardsRelationship", "", "", "", 
		"MaxLogFileCount", "Max Log File Count", "int", "-1", "", "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.", "false", "Logging", "true", "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "", 
		"MaxLogFileSize", "Max Log File Size", "String", "100MB", "", "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.", "false", "Logging", "true", "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "", 
		"MaxRows", "Max Rows", "int", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false", "", "true", "", "", "99", "", "", "", "MaxRows", "", "", "", 
		"OAuthAccessToken", "OAuth Access Token", "String", "", "", "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.", "false", "OAuth", "true", "SENSITIVE", "5", "10", "InitiateOAuth=REFRESH,OFF", "true", "OAUTHREQ UNREQUIREDJITTERBIT   CISAUTHCAT", "OAuthAccessToken", "", "", "true", 
		"OAuthClientId", "OAuth Client Id", "String", "", "", "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.", "false", "OAuth", "true", "", "3", "10", "AuthScheme=OAuth,OAuthPassword", "", "OAUTHFIELD UNREQUIREDJITTERBIT  CISAUTHCAT", "OAuthClientId", "RequiredBasic", "", "", 
		"OAuthClientSecret", "OAuth Client Secret", "String", "", "", "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).", "false", "OAuth", "true", "SENSITIVE", "4", "10", "AuthScheme=OAuth,OAuthPassword", "", "OAUTHFIELD UNREQUIREDJITTERBIT  CISAUTHCAT", "OAuthClientSecret", "RequiredBasic", "", "", 
		"OAuthExpiresIn", "OAuth Expires In", "String", "", "", "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.", "false", "OAuth", "true", "", "37", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthExpiresIn", "", "", "true", 
		"OAuthRefreshToken", "OAuth Refresh Token", "String", "", "", "Specifies the OAuth refresh token used to request a new access token after the original has expired.", "false", "OAuth", "true", "SENSITIVE", "36", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthRefreshToken", "", "", "true", 
		"OAuthTokenTimestamp", "OAuth Token Timestamp", "String", "", "", "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.", "false", "OAuth", "true", "", "40", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthTokenTimestamp", "", "", "", 
		"OAuthVerifier", "OAuth Verifier", "String", "", "", "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.", "false", "OAuth", "true", "SENSITIVE", "30", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "OAuthVerifier", "", "", "false", 
		"Offline", "Offline", "boolean", "False", "", "Gets the data from the specified cache database instead of live Oracle Eloqua data.", "false", "Caching", "true", "", "16", "40", "", "", "", "Offline", "", "", "", 
		"Other", "Other", "String", "", "", "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.", "false", "", "true", "", "", "99", "", "", "", "Other", "", "", "", 
		"Pagesize", "Pagesize", "int", "500", "", "Specifies the maximum number of records per page the provider returns when requesting data from Oracle Eloqua.", "false", "", "true", "", "", "", "", "", "", "Pagesize", "", "", "", 
		"Password", "Password", "String", "", "", "Specifies the authenticating user's password.", "true", "Authentication", "true", "PASSWORD", "6", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "Password", "RequiredBasic", "", "true", 
		"ProxyAuthScheme", "Proxy Auth Scheme", "String", "BASIC", "BASIC,DIGEST,NONE,NEGOTIATE,NTLM", "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "4", "26", "", "", "", "ProxyAuthScheme", "", "", "", 
		"ProxyAutoDetect", "Proxy Auto Detect", "boolean", "True", "", "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.", "false", "Proxy", "true", "", "1", "26", "", "", "", "ProxyAutoDetect", "", "", "", 
		"ProxyExceptions", "Proxy Exceptions", "String", "", "", "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.", "false", "Proxy", "true", "", "10", "26", "", "", "", "ProxyExceptions", "", "", "", 
		"ProxyPassword", "Proxy Password", "String", "", "", "Specifies the password of the user specified in the ProxyUser connection property.", "false", "Proxy", "true", "PASSWORD", "6", "26", "", "", "", "ProxyPassword", "", "", "", 
		"ProxyPort", "Proxy Port", "int", "80", "", "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.", "false", "Proxy", "true", "", "3", "26", "", "", "", "ProxyPort", "", "", "", 
		"ProxyServer", "Proxy Server", "String", "", "", "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.", "false", "Proxy", "true", "", "2", "26", "", "", "", "ProxyServer", "", "", "", 
		"ProxySSLType", "Proxy SSL Type", "String", "AUTO", "AUTO,ALWAYS,NEVER,TUNNEL", "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "7", "26", "", "", "", "ProxySSLType", "", "", "", 
		"ProxyUser", "Proxy User", "String", "", "", "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "5", "26", "", "", "", "ProxyUser", "", "", "", 
		"PseudoColumns", "Pseudo Columns", "String", "", "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.", "false", "", "true", "", "", "99", "", "", "", "PseudoColumns", "", "", "", 
		"Readonly", "Readonly", "boolean", "false", "", "Toggles read-only access to Oracle Eloqua from the provider.", "false", "", "true", "", "", "99", "", "", "", "Readonly", "", "", "", 
		"RetryCount", "Retry Count", "String", "5", "", "The maximum number of times to retry a Bulk API request that fails due to an HTTP 500 status code (Internal Server Error).", "false", "", "true", "", "", "99", "", "", "", "RetryCount", "", "", "", 
		"RetryInterval", "Retry Interval", "String", "200", "", "The time interval between attempts to retry a Bulk API request that failed with an HTTP 500 status code (Internal Server Error).", "false", "", "true", "", "", "99", "", "", "", "RetryInterval", "", "", "", 
		"RTK", "RTK", "String", "", "", "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.", "false", "", "true", "", "", "99", "", "", "", "RTK", "", "", "", 
		"SSLServerCert", "SSL Server Cert", "String", "", "", "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false", "SSL", "true", "SENSITIVE", "11", "20", "", "", "MULTILINE", "SSLServerCert", "", "", "", 
		"Tables", "Tables", "String", "", "", "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false", "Schema", "true", "", "3", "35", "", "", "", "Tables", "", "", "", 
		"Timeout", "Timeout", "int", "60", "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false", "", "true", "", "", "99", "", "", "ASTERIABASIC", "Timeout", "", "", "", 
		"UseBulkAPI", "Use Bulk API", "String", "Auto", "Auto,False,True", "Whether or not the bulk API is used for retrieving data.", "false", "", "true", "", "", "99", "", "", "", "UseBulkAPI", "", "", "", 
		"User", "User", "String", "", "", "Specifies the authenticating user's user ID.", "true", "Authentication", "true", "", "5", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "User", "RequiredBasic", "", "true", 
		"UserDefinedViews", "User Defined Views", "String", "", "", "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.", "false", "", "true", "", "", "", "", "", "", "UserDefinedViews", "", "", "", 
		"UseSimpleNames", "Use Simple Names", "boolean", "False", "", "Specifies whether or not simple names should be used for tables and columns.", "false", "", "true", "", "", "", "", "", "", "UseSimpleNames", "", "", "", 
		"Verbosity", "Verbosity", "String", "1", "", "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.", "false", "Logging", "true", "", "5", "30", "", "", "", "Verbosity", "", "", "", 
		"Views", "Views", "String", "", "", "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false", "Schema", "true", "", "4", "35", "", "", "", "Views", "", "", "", 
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

        // Reached only on the first call, right after the assignment above. The field and the
        // returned value are therefore the same array from then on, and the null check near the
        // top of this method returns it on every later call.
        return propertyDefinitions;
    }
}

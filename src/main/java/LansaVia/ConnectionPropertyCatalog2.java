/*
 * Supplies the connection-property metadata table for the package through the
 * PropertyMetadataSource interface. A shared instance is created when the class loads, and callers
 * ask it for the table through getPropertyMetadata. The first call builds one flat String array
 * that holds a fixed-width record of 19 fields for each property and stores it in the instance
 * field. Every later call on the same object returns that same array without rebuilding it. No
 * other state exists, and no call order is needed beyond calling the getter.
 */
package LansaVia;

/**
 * The class is package-private and declares no constructor, so the implicit default constructor
 * lets any code in this package create further instances. Each such instance keeps its own cache
 * and builds its own table on first use, separate from the shared instance. The class holds only
 * static text and a lazily filled array, with no connection or I/O logic. Its only job is to hand
 * out the table through the interface method.
 */
class ConnectionPropertyCatalog2 implements PropertyMetadataSource {
    /**
     * Created once during class initialization, before any caller can reach it, so it is never
     * null on first access. The field is public and not final, so any code that can see it may
     * replace it with another object. Code that reads it after such a replacement gets the new
     * object and that object's separate cache. Code holding the earlier reference keeps using the
     * earlier object and its already built array.
     */
    public static ConnectionPropertyCatalog2 instance = new ConnectionPropertyCatalog2();
    /**
     * Starts as null, which marks a table that has not been built yet, and the getter uses that
     * null as its only signal to build. After the first successful call it refers to the full flat
     * array for the rest of the object's life. No code shown here ever sets it back to null, so
     * the table is built at most once per instance when calls do not overlap. Callers receive this
     * very array, not a copy, so a write into one slot is seen by every later caller.
     */
    private String[] propertyTable;

    /**
     * Returns the whole table as one flat array in which property k occupies slots 19*k through
     * 19*k+18. Example: BulkPollingInterval is the third record, k = 2, so its fields start at 38,
     * and slot 38+3 = 41 holds its default "200". Within a record, offset 0 is the property name,
     * 1 is a spaced display label, 2 is a type word ("String", "boolean" or "int"), 3 is the
     * default value, 4 is a comma-separated list of allowed values or empty, and 5 is a
     * description. The remaining fields hold flags and grouping data.
     */
    @Override
    public String[] getPropertyMetadata() {
        // A non-null field means an earlier call already built the table, so the method takes the
        // fast path and skips the large array literal. This keeps repeated calls from allocating a
        // new array each time. It also keeps one array identity across calls, so an index a caller
        // derives from one call still points at the same record on the next. The check and the
        // assignment below are not wrapped in any lock.
        if (propertyTable != null) {
            // Returns the cached reference itself, so the result is identical to the array built
            // on the first call. Beyond offset 5 of each record, offset 6 is "true" only for
            // Company, Password and User, and offset 7 names a group such as "Authentication",
            // "Proxy" or "Caching", or is empty. Offset 8 is "true" for the first alphabetical
            // run, AuthScheme through Views, and "false" for the runs that follow. Offset 9 marks
            // "PASSWORD" or "SENSITIVE" values, and offsets 10 and 11 hold numeric strings.
            return propertyTable;
        }
        // Flat table, 19 fields per property.
        propertyTable = new String[]{
                "AuthScheme", "Auth Scheme", "String", "Basic", "Basic,OAuth,OAuthPassword", "Identifies the authentication scheme in use.", "false", "Authentication", "true", "", "1", "1", "", "", "CISAUTHCAT", "AuthScheme", "RequiredBasic", "", "",
                "BrowsableSchemas", "Browsable Schemas", "String", "", "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false", "Schema", "true", "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "",
                "BulkPollingInterval", "Bulk Polling Interval", "String", "200", "", "The time interval between requests that check the availability of the bulk query response. The default value is 200 ms.", "false", "", "true", "", "", "99", "", "", "", "BulkPollingInterval", "", "", "",
                "BulkQueryTimeout", "Bulk Query Timeout", "String", "25", "", "The timeout in minutes for which the provider will wait for a bulk query response.  The default value is 25 minutes.", "false", "", "true", "", "", "99", "", "", "", "BulkQueryTimeout", "", "", "",
                "Company", "Company", "String", "", "", "The company of the Eloqua account. This field is used to authenticate the user.", "true", "Authentication", "true", "", "2", "1", "AuthScheme=Basic,OAuthPassword", "", "CISAUTHCAT", "Company", "RequiredBasic", "", "",
                "DataRetentionDuration", "Data Retention Duration", "String", "24", "", "The length of time (in hours) that bulk data is stored on the server. Valid values are from 1 hour to 2 weeks. The default value is 24 hours.", "false", "", "true", "", "", "99", "", "", "", "DataRetentionDuration", "", "", "",
                "DisplayColumnName", "Display Column Name", "String", "", "", "Specifies the display name for columns when using the Oracle Eloqua Bulk API. The possible settings are empty string, 'internal', and 'statement'.", "false", "", "true", "", "", "99", "", "", "", "DisplayColumnName", "", "", "",
                "FirewallAutoDetect", "Firewall Auto Detect", "boolean", "False", "", "TBD.", "false", "Firewall", "true", "", "1", "25", "", "", "", "FirewallAutoDetect", "", "", "",
                "FirewallPassword", "Firewall Password", "String", "", "", "Specifies the password of the user account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "PASSWORD", "6", "25", "", "", "", "FirewallPassword", "", "", "",
                "FirewallPort", "Firewall Port", "int", "0", "", "Specifies the TCP port to be used for a proxy-based firewall.", "false", "Firewall", "true", "", "4", "25", "", "", "", "FirewallPort", "", "", "",
                "FirewallServer", "Firewall Server", "String", "", "", "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.", "false", "Firewall", "true", "", "3", "25", "", "", "", "FirewallServer", "", "", "",
                "FirewallType", "Firewall Type", "String", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5", "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false", "Firewall", "true", "", "2", "25", "", "", "", "FirewallType", "", "", "",
                "FirewallUser", "Firewall User", "String", "", "", "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "", "5", "25", "", "", "", "FirewallUser", "", "", "",
                "Location", "Location", "String", "", "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false", "Schema", "true", "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "",
                "LogModules", "Log Modules", "String", "", "", "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.", "false", "Logging", "true", "", "6", "30", "", "", "", "LogModules", "", "", "",
                "MapDataCardsCaseSensitiveMatch", "Map Data Cards Case Sensitive Match", "boolean", "false", "", "Whether or not to use case sensitive match in data card mapping.", "false", "", "true", "", "", "99", "", "", "", "MapDataCardsCaseSensitiveMatch", "", "", "",
                "MapDataCardsRelationship", "Map Data Cards Relationship", "String", "", "", "Comma-separated list of the relationships between the Custom Object tables and the Entity tables.", "false", "", "true", "", "", "99", "", "", "", "MapDataCardsRelationship", "", "", "",
                "MaxRows", "Max Rows", "int", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false", "", "true", "", "", "99", "", "", "", "MaxRows", "", "", "",
                "OAuthClientId", "OAuth Client Id", "String", "", "", "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.", "false", "OAuth", "true", "", "3", "10", "AuthScheme=OAuth,OAuthPassword", "", "OAUTHFIELD UNREQUIREDJITTERBIT  CISAUTHCAT", "OAuthClientId", "RequiredBasic", "", "",
                "OAuthClientSecret", "OAuth Client Secret", "String", "", "", "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).", "false", "OAuth", "true", "SENSITIVE", "4", "10", "AuthScheme=OAuth,OAuthPassword", "", "OAUTHFIELD UNREQUIREDJITTERBIT  CISAUTHCAT", "OAuthClientSecret", "RequiredBasic", "", "",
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
                "BatchSize", "Batch Size", "int", "0", "", "", "false", "", "false", "", "", "99", "", "", "", "BatchSize", "", "", "",
                "CacheConnection", "Cache Connection", "String", "", "", "", "false", "Caching", "false", "", "5", "40", "", "", "", "CacheConnection", "", "", "",
                "CacheDriver", "Cache Driver", "String", "", "", "", "false", "Caching", "false", "", "3", "40", "", "", "", "CacheDriver", "", "", "",
                "CacheLocation", "Cache Location", "String", "", "", "", "false", "Caching", "false", "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "",
                "CacheMetadata", "Cache Metadata", "boolean", "False", "", "", "false", "Caching", "false", "", "20", "40", "", "", "", "CacheMetadata", "", "", "",
                "CacheTolerance", "Cache Tolerance", "int", "600", "", "", "false", "Caching", "false", "", "15", "40", "", "", "", "CacheTolerance", "", "", "",
                "CallbackURL", "Callback URL", "String", "", "", "", "false", "OAuth", "false", "", "15", "10", "AuthScheme=OAuth,OAuth2,AzureAD", "", "", "CallbackURL", "", "", "",
                "InitiateOAuth", "Initiate OAuth", "String", "OFF", "OFF,REFRESH,GETANDREFRESH", "", "false", "OAuth", "false", "", "1", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "InitiateOAuth", "", "", "",
                "Logfile", "Logfile", "String", "", "", "", "false", "Logging", "false", "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "",
                "MaxLogFileCount", "Max Log File Count", "int", "-1", "", "", "false", "Logging", "false", "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "",
                "MaxLogFileSize", "Max Log File Size", "String", "100MB", "", "", "false", "Logging", "false", "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "",
                "OAuthAccessToken", "OAuth Access Token", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "5", "10", "InitiateOAuth=REFRESH,OFF", "true", "OAUTHREQ UNREQUIREDJITTERBIT   CISAUTHCAT", "OAuthAccessToken", "", "", "true",
                "OAuthExpiresIn", "OAuth Expires In", "String", "", "", "", "false", "OAuth", "false", "", "37", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthExpiresIn", "", "", "true",
                "OAuthRefreshToken", "OAuth Refresh Token", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "36", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthRefreshToken", "", "", "true",
                "OAuthTokenTimestamp", "OAuth Token Timestamp", "String", "", "", "", "false", "OAuth", "false", "", "40", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "true", "UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthTokenTimestamp", "", "", "",
                "OAuthVerifier", "OAuth Verifier", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "30", "10", "AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert", "", "CISAUTHCAT", "OAuthVerifier", "", "", "false",
                "Offline", "Offline", "boolean", "False", "", "", "false", "Caching", "false", "", "16", "40", "", "", "", "Offline", "", "", "",
                "PoolIdleTimeout", "Pool Idle Timeout", "int", "60", "", "", "false", "", "false", "", "", "99", "", "", "", "PoolIdleTimeout", "", "", "",
                "PoolMaxSize", "Pool Max Size", "int", "100", "", "", "false", "", "false", "", "", "99", "", "", "", "PoolMaxSize", "", "", "",
                "PoolMinSize", "Pool Min Size", "int", "1", "", "", "false", "", "false", "", "", "99", "", "", "", "PoolMinSize", "", "", "",
                "PoolWaitTime", "Pool Wait Time", "int", "60", "", "", "false", "", "false", "", "", "99", "", "", "", "PoolWaitTime", "", "", "",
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
                "WebServerTimeout", "Web Server Timeout", "int", "120", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "WebServerTimeout", "", "", ""
        };
        // Hands back the array just stored in the field, so the first call and every later call
        // return the same object. In the records, offset 11 repeats within a group: each Proxy
        // entry carries "26" and each Firewall entry "25", while many ungrouped entries carry "99"
        // or are empty. Offset 12 may hold a condition naming another property and some of its
        // values, such as "AuthScheme=Basic,OAuthPassword", where Basic and OAuthPassword appear
        // in AuthScheme's allowed list at offset 4. Offset 14 holds space-separated tags such as
        // "CISAUTHCAT" or "FILESELECTOR". Offset 15 repeats the name from offset 0.
        return propertyTable;
    }

}

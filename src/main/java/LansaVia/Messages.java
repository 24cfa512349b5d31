/*
 * Looks up display text for message templates in a fixed table keyed by the default English text.
 * It also offers static helpers that format messages, build exceptions and build error info
 * through one shared instance. getMessage uses the table value only for the id held in
 * MessageFormatter.LANGUAGE; any other id, or a text missing from the table, returns the default
 * unchanged. Templates keep {n} placeholders for the formatter to fill.
 */
package LansaVia;

import java.util.Hashtable;

public class Messages implements MessageSource {

  /**
   * Protected, so instances come from this class, its subclasses or the package; INSTANCE is the
   * one the static helpers use.
   */
  protected Messages() {
    // The table is filled once here, and nothing else in the class changes it.
    messages = new Hashtable<String, String>();
    
    // Keys are the exact default texts that callers pass, so a key must match character for
    // character, including trailing periods and spacing.
    messages.put("Cannot read bytes from the stream.", "Cannot read bytes from the stream." );
    messages.put("Cannot write bytes to the stream.", "Cannot write bytes to the stream." );
    // Some values reword their key; for this one, looking up the key returns the reworded timeout
    // text.
    messages.put("The request operation timed out.", "The request operation is timeout." );
    messages.put("This operation is not supported.", "The operation is not supported." );
    messages.put("This query is not supported: '{0}'", "This query is not supported: '{0}'" );
    messages.put("The {0} protocol is not supported in this version of {1}.", "The {0} protocol is not supported in this version of {1}." );
    messages.put("The remoting server can't write to the log file at '{0}'. Error: {1}.", "The remoting server can't write to the log file at '{0}'. Error: {1}." );
    messages.put("The connection string cannot be empty.", "The connection string cannot be empty." );
    messages.put("The database [{0}] connection string is {1}.", "The database [{0}] connection string is {1}." );
    // Example: getMessage(LANGUAGE, "Connection test successful.") returns "Test connection
    // successful.".
    messages.put("Connection test successful.", "Test connection successful." );
    messages.put("{0} running on port {1}.", "{0} remoting server starts." );
    messages.put("{0} remoting server is starting.", "{0} remoting server is starting." );
    messages.put("Local port: {0}.", "Local port: {0}." );
    messages.put("Error: {0}", "Error: {0}" );
    messages.put("The remoting daemon cannot be started.", "The remoting daemon could not be started." );
    // From here to the uninstall text, the option help entries mostly map to themselves, so
    // looking them up changes nothing.
    messages.put("Display this help and exit.", "Display this help and exit." );
    messages.put("The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.", "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line." );
    messages.put("The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.", "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access." );
    messages.put("The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.", "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored." );
    messages.put("The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.", "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file." );
    // The defaults named in this help text are only words in the text; nothing here sets them.
    messages.put("The port number to use to listen for TCP/IP connections. The default is 3306.", "The port number to use to listen for TCP/IP connections. The default is 3306." );
    messages.put("The maximum number of allowed TCP/IP connections. The default value is 25 connections.", "The maximum number of allowed TCP/IP connections. The default value is 25 connections." );
    messages.put("The session timeout time in seconds. The default is 20.", "The session timeout time in seconds. The default is 20." );
    messages.put("The path of the configuration file for the daemon.", "The path of configuration file for the daemon." );
    messages.put("The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.", "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL." );
    messages.put("The path of the logfile.", "The path of the logfile." );
    messages.put("The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.", "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1." );
    messages.put("The database to test the connection with. If this property is not specified, the default database is used.", "The database to test the connection with. If this property is not specified, the default database is used." );
    messages.put("Displays the NodeId of this machine.", "Displays the NodeId of this machine." );
    messages.put("Displays the version of the driver.", "Displays the version of the driver." );
    messages.put("Installs the license on this machine. This option will prompt you for the type of license and other details.", "Installs the license on this machine. This option will prompt you for the type of license and other details." );
    messages.put("Install remoting service.", "Install remoting service." );
    messages.put("Uninstall remoting service.", "Uninstall remoting service." );
    // The value differs from its key only by a colon after from.
    messages.put("Incoming connection request from {0}:{1}.", "Incoming connection request from: {0}:{1}." );
    messages.put("User {0} connected from {1}:{2}.", "User {0} connected from {1}:{2}." );
    // The value rephrases the key but keeps {0} for the failure reason.
    messages.put("The query failed: '{0}'.", "The query fails, the reason is '{0}'." );
    messages.put("The {0} was successful: {1} affected results ({2} ms).", "The {0} was successful: {1} affected results ({2} ms)." );
    messages.put("The {0} failed. Error: {1}.", "The {0} failed. Error: {1}." );
    messages.put("The DSN '{0}' does not exist.", "The DSN '{0}' does not exist." );
    messages.put("The database '{0}' doesn't exist.", "The database '{0}' doesn't exist." );
    messages.put("Invalid operation.", "Invalid operation." );
    messages.put("Selected database '{0}'.", "Selected database '{0}'." );
    // The value here is Japanese text that keeps the placeholders {0}, {1} and {2}.
    messages.put("Access denied for user '{0}'@'{1}'. {2}", "ユーザー'{0}'@'{1}'.{2}に対して、アクセスが却下されました。" );
    messages.put("The user {0} does not have the permission for {1}", "The user {0} does not have the permission for {1}" );
    messages.put("The '{0}' value for parameter {1} in function '{2}' is invalid.", "The '{0}' value for parameter {1} in function '{2}' is invalid." );
    messages.put("The Query on multiple databases is not supported.", "The Query on multiple databases is not supported." );

    // The entries from here to the fatal-exception text are packet-scheduling diagnostics; ts,
    // wait, cost and lifecycle are marked in milliseconds.
    messages.put("Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.", "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}." );
    messages.put("Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.", "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}." );
    messages.put("Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.", "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}." );
    messages.put("Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}", "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}" );
    messages.put("Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}", "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}" );
    messages.put("Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}", "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}" );

    // The two placeholders follow the sentence with no space, so the caller's values are appended
    // right after the period.
    messages.put("Invalid connection. The current connection could be disconnected or not be available.{0},{1}", "Invalid connection. The current connection could be disconnected or not be available.{0},{1}" );
    messages.put("No selected database.", "No selected database." );

    // Key and value differ, so under the language id the text returned is the value, not the key.
    messages.put("This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@cdata.com for help resolving this issue.", "This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@provider.example for help resolving this issue." );

    messages.put("Insufficient filtering condition in WHERE clause for system table '{0}'", "Insufficient filtering condition in WHERE clause for system table '{0}'" );

    // The quotes inside the template are escaped Java quotes, so the formatted text shows
    // MaxSmpThreadNum in double quotes.
    messages.put("Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".", "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\"." );

    messages.put("Please specify a valid catalog in the query.", "Please specify a valid catalog in the query." );
  }

  @Override
  public String getMessage(String id, String defaultText) {
    String text = defaultText;
    if (id.equals(MessageFormatter.LANGUAGE)) {
      String localizedText = messages.get(defaultText);
      // An empty table value counts as missing, so the default text is kept.
      if (!SettingsUtil.isNullOrEmpty(localizedText))
        text = localizedText;
    }

  	// The result still holds its {n} placeholders.
  	return text;
  }

  /**
   * Keys are default texts and values are the texts returned for the language id; the field is
   * null until the constructor fills it.
   */
  private Hashtable<String, String> messages = null;


    /**
     * Public, static and not final, so it can be reassigned; each static helper below reads it at
     * call time.
     */
    public static Messages INSTANCE = new Messages();

    /**
     * Formats id with args through MessageFormatter, using this table.
     */
    public static String format(String id, Object... args) {
        return MessageFormatter.format(INSTANCE, id, args);
    }

    /**
     * Builds a DriverException for the code, with defaultMessage and args handed on to
     * MessageFormatter.
     */
    public static DriverException createException(String code, String defaultMessage, Object... args) {
        return MessageFormatter.createException(INSTANCE, code, defaultMessage, args);
    }

    /**
     * Starts an ErrorInfo builder whose message comes from this table for code and args.
     */
    public static ErrorInfo.Builder createBuilder(String code, Object... args) {
        return new ErrorInfo.Builder().message(INSTANCE, code, args);
    }




}

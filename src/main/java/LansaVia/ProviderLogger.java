/*
 * Formats errors and messages and sends them to two outputs: an event dispatcher, when one was
 * given and a log operation is configured, and a static java.util.logging logger when it is
 * non-null. logException and logError build one error text, plus a separate debug entry holding
 * the stack traces of the whole cause chain. Both entries go through log, which first normalizes
 * the module id.
 */
package LansaVia;

import java.util.logging.Logger;

public class ProviderLogger {

  public static String PROVIDER_NAME = "Oracle Eloqua Data Provider";
  private static Logger logger = null;
  private EventDispatcher eventSink = null;
  
  ProviderLogger(EventDispatcher eventSink) {
    this.eventSink = eventSink;
  }

  public void logException(String strModuleUid, Exception exceptValue)
  {
    // The given id is passed as the title with an empty module id, so it appears in the message
    // text, not in the script attribute.
    logError("", strModuleUid, exceptValue);
  }

  public void logError(String strModuleUid, String strTitle, Throwable errorToLog) {
     String oMessage = "";
    if (strTitle != null) {
      oMessage = oMessage + strTitle + " \n";
    }
    // Ignored exceptions are dropped before anything, title included, is logged.
    if ((errorToLog instanceof IgnoredException)) {
      return;
    }
    if ((errorToLog instanceof LocatedException)) {
      LocatedException le = (LocatedException)errorToLog;
      oMessage = oMessage + le.getErrorName() + ": " + le.getMessage() + " \n" + le.getLocation();
    }
    else if ((errorToLog instanceof DriverException)) {
      DriverException de = (DriverException)errorToLog;
      oMessage = oMessage + de.getErrorName() + ": " + de.getMessage();
    } else {
      oMessage = oMessage + SettingsUtil.describe(errorToLog);
    }

    log(strModuleUid, "error", oMessage);

    String stackTrace = TextUtil.getStackTrace(errorToLog);
    // Walks the cause chain until a throwable has no cause, adding each cause's message and stack
    // trace under an InnerException line.
    for (Throwable tnr = errorToLog; tnr.getCause() != null; tnr = tnr.getCause())
    {
      stackTrace = stackTrace + System.getProperty("line.separator");
      stackTrace = stackTrace + "InnerException: " + tnr.getCause().getMessage() + System.getProperty("line.separator");
      stackTrace = stackTrace + TextUtil.getStackTrace(tnr.getCause());
    }
    log(strModuleUid, "debug", "StackTrace: " + stackTrace);
  }

  public void logMessage(String strType, String strMessage)
  {
    log("", strType, strMessage);
  }

  public void log(String strModuleUid, String strType, String strMessage)
  {
    if ((strMessage != null) && (strMessage.length() > 0))
    {
      // Backslashes become slashes and the id is forced under ~/: scripts\a.rsb gives
      // ~/scripts/a.rsb, /a.rsb gives ~/a.rsb, and an empty id gives ~/.
      String uid = TextUtil.emptyIfNull(strModuleUid).replaceAll("\\\\", "/");

      if (uid.startsWith("/")) {
        uid = "~" + uid;
      }
      if (!uid.startsWith("~")) {
        uid = "~/" + uid;
      }

      if ((eventSink != null) && (!SettingsUtil.isNullOrEmpty(LogConfig.logOperation)))
      {
        Scope rc = new Scope();
        rc.setAttribute("script", uid);
        rc.setAttribute("type", strType);
        rc.setAttribute("message", strMessage);
        rc.setAttribute("timestamp", currentTimestamp());
        rc.setAttribute("skipjul", "true");

        if (eventSink != null) {
          eventSink.dispatch(LogConfig.logOperation, rc, null);
        }

      }

      if (logger != null)
      {
        // Types other than info, error, warning and debug, verbose included, are logged at FINER.
        if (TextUtil.equalsIgnoreCase(strType, "info")) {
          logger.info(strMessage);
        }
        else if (TextUtil.equalsIgnoreCase(strType, "error")) {
          logger.severe(strMessage);
        }
        else if (TextUtil.equalsIgnoreCase(strType, "warning")) {
          logger.warning(strMessage);
        }
        else if (TextUtil.equalsIgnoreCase(strType, "debug")) {
          logger.fine(strMessage);
        }
        else if (TextUtil.equalsIgnoreCase(strType, "verbose")) {
          logger.finer(strMessage);
        } else
          logger.finer(strMessage);
      }
    }
  }

  public static String currentTimestamp()
  {
    DateTimeValue now = new DateTimeValue();
    return now.format("yyyy-MM-dd'T'HH:mm:ss.fff");
  }
}

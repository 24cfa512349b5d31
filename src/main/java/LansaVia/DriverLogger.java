package LansaVia;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Writes the operations' log messages and passed-over errors to java.util.logging ("LansaVia"). */
public class DriverLogger {
  private static final Logger LOG = Logger.getLogger("LansaVia");

  /** Level 1 is an error, 2 information, higher ones detail; {0} of the pattern takes the argument. */
  public void log(int level, LogCategory category, String pattern, String arg) {
    // Levels 0 and below also log as SEVERE. Levels 3 and up log as FINE, which the default INFO
    // threshold does not print.
    LOG.log(level <= 1 ? Level.SEVERE : level == 2 ? Level.INFO : Level.FINE, SettingsUtil.format(pattern, new Object[] {arg}));
  }

  /** An error that was caught and passed over. */
  public static void log(Throwable e) {
    // Logged at FINE, so passed-over errors stay out of the default output.
    LOG.log(Level.FINE, SettingsUtil.describe(e), e);
  }
}

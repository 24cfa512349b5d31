package LansaVia;

import java.sql.Driver;
import java.util.Properties;

/** What a connection knows of how it was opened: the driver and the URL. */
public class ConnectionContext {
  private Driver driver;
  private String url;

  public void initialize(Driver driver, Properties properties) {
    this.driver = driver;
  }

  public void setUrl(String url) {
    // Set apart from initialize; the URL stays null until setUrl is called.
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public Driver getDriver() {
    return driver;
  }
}

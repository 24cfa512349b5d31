package LansaVia;

import java.sql.Driver;
import java.util.Properties;

/** What a connection knows of how it was opened: the driver, the URL and the properties. */
public class ConnectionContext {
  private Driver driver;
  private Properties properties;
  private String url;

  public void initialize(Driver driver, Properties properties) {
    this.driver = driver;
    this.properties = properties;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public Driver getDriver() {
    return driver;
  }

  public Properties getProperties() {
    return properties;
  }
}

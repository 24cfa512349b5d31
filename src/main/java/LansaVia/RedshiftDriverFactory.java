/*
 * Names the JDBC driver class to load and returns a new factory of this kind from createInstance.
 */
package LansaVia;

class RedshiftDriverFactory extends JdbcDriverBase
{
  @Override
  public String getDriverClassName()
  {
    return "com.amazon.redshift.jdbc.Driver";
  }

  @Override
  public JdbcDriverProvider createInstance() {
    return new RedshiftDriverFactory();
  }
}

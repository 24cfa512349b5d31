/*
 * Dialect for connections whose string names Dynamics365: it opens as the base class does and then
 * installs fresh options from createOptions with enabled set.
 */
package LansaVia;

public class Dynamics365Connection extends AbstractDialect {
    public Dynamics365Connection(ConnectionSettings2 connectionSettings)
    {
        super(connectionSettings);
    }

    @Override
    public String getProductName() {
        return "Dynamics365";
    }

    @Override
    protected void open(boolean testOnly) throws Exception {
        super.open(testOnly);
        enableOptions();
    }
    
    public static boolean isDynamics365Url(final String connectionString) {
        // Null or empty strings give false; otherwise the match ignores case and may occur
        // anywhere in the string.
        return !SettingsUtil.isNullOrEmpty(connectionString) && (SettingsUtil.containsIgnoreCase(connectionString, "Dynamics365") || SettingsUtil.containsIgnoreCase(connectionString, "cdata.jdbc.dynamics365.Dynamics365Driver"));        
    }
    
    private void enableOptions() {
        options = createOptions();
        options.enabled = true;
    }
    
}

/*
 * Logs in by sending a GET to the login endpoint and reading its JSON reply as rows, then hands
 * the base, REST, bulk and standard URLs found there to the result writer. login fills urlNames
 * and then runs the request with this handler as the row listener. readResponse is called back
 * with each row and fills resolvedUrls, which login reads once the request returns. If no row
 * produced URLs, the login is reported as failed.
 */
package LansaVia;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class RestLoginHandler extends ServiceHandler implements ResponseRowListener
{
    /**
     * Maps the keys baseUrl, restUrl and bulkUrl to reply column names; login must fill it before
     * the first row arrives, because readResponse hands it to applyMappings.
     */
    private Hashtable<String, String> urlNames;
    private HashMap urlIndexMap;
    /**
     * The three indexes stay -1 until the first row's column map holds all three keys; while
     * baseUrlIndex is -1, readResponse stores nothing for any row.
     */
    private int baseUrlIndex;
    private int restUrlIndex;
    private int bulkUrlIndex;
    private Hashtable<String, String> resolvedUrls;
    
    public RestLoginHandler() {
        this.urlNames = new Hashtable<String, String>();
        this.baseUrlIndex = -1;
        this.restUrlIndex = -1;
        this.bulkUrlIndex = -1;
        this.resolvedUrls = new Hashtable<String, String>();
    }
    
    public void login(final RequestContext requestContext, final ResponseRecord responseRecord, final ResultWriter resultWriter) throws DriverException {
        responseRecord.set("url", EndpointPaths.loginUrl);
        responseRecord.set("requesttype", "get");
        responseRecord.set("RepeatElementXPath", "/json");
        this.urlNames.put("baseUrl", "urls_base");
        this.urlNames.put("restUrl", "urls_apis_rest_standard");
        this.urlNames.put("bulkUrl", "urls_apis_rest_bulk");
        try {
            requestContext.execute(new JsonEndpointExecutor(), responseRecord, this);
            if (this.resolvedUrls.size() == 0) {
                throw ErrorMessages.newError("Login failed. Check that the values for the connection properties are correct.");
            }
            resultWriter.put("_baseUrl", this.resolvedUrls.get("_baseUrl"));
            resultWriter.put("_restUrl", this.resolvedUrls.get("_restUrl"));
            resultWriter.put("_bulkUrl", this.resolvedUrls.get("_bulkUrl"));
            resultWriter.put("_standardUrl", this.resolvedUrls.get("_standardUrl"));
            responseRecord.remove("RepeatElementXPath");
            requestContext.getSettings().apply(new HashMap());
        }
        catch (Exception ex) {
            // The "Login failed" error thrown inside the try lands here too and is rewrapped with
            // the description of the exception.
            throw ErrorMessages.newError(SettingsUtil.describe(ex));
        }
    }
    
    @Override
    public void readResponse(final ResponseRecord responseRecord) throws DriverException {
        // The column map is taken from the first row only; later rows reuse the indexes worked out
        // here.
        if (this.urlIndexMap == null) {
            this.urlIndexMap = responseRecord.getColumnMap();
            SettingsParser.applyMappings(this.urlIndexMap, this.urlNames);
            // All three mappings must be present; a reply without them resolves nothing.
            if (this.urlIndexMap.containsKey("baseUrl") && this.urlIndexMap.containsKey("restUrl") && this.urlIndexMap.containsKey("bulkUrl")) {
                this.baseUrlIndex = ((Integer)this.urlIndexMap.get("baseUrl")).intValue();
                this.restUrlIndex = ((Integer)this.urlIndexMap.get("restUrl")).intValue();
                this.bulkUrlIndex = ((Integer)this.urlIndexMap.get("bulkUrl")).intValue();
            }
        }
        final Vector vector = responseRecord.getValues();
        // Each row long enough to reach the base column overwrites the stored URLs, so with
        // several rows the last one wins.
        if (this.baseUrlIndex >= 0 && vector.size() > this.baseUrlIndex) {
            final String baseUrl = (String)vector.get(this.baseUrlIndex);
            final String restUrl = (String)vector.get(this.restUrlIndex);
            final String bulkUrl = (String)vector.get(this.bulkUrlIndex);
            this.resolvedUrls.put("_baseUrl", baseUrl);
            // For example, a REST value containing {version} gets EndpointPaths.restVersion in its
            // place; _standardUrl below keeps the raw value with the placeholder still in it.
            this.resolvedUrls.put("_restUrl", SettingsUtil.replace(restUrl, "{version}", EndpointPaths.restVersion));
            this.resolvedUrls.put("_bulkUrl", SettingsUtil.replace(bulkUrl, "{version}", EndpointPaths.bulkVersion));
            this.resolvedUrls.put("_standardUrl", restUrl);
        }
    }
}

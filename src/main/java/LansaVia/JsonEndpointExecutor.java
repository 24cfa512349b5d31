/*
 * Runs one HTTP request with JSON content against a configured endpoint and maps the JSON response
 * into results. configure does everything in order: it builds a ResultMapper and an
 * HttpClientWrapper from the RequestContext settings, sends the request with this object as
 * listener, and then either runs the mapper or stores the raw response text. Response chunks
 * arrive through onData, which re-parses the whole accumulated text and records any failure in
 * error instead of throwing, so configure checks error after the send. Failed sends become errors
 * chosen by HTTP status code and by error fields the mapper extracted.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class JsonEndpointExecutor implements ResponseHandler, ResponseListener
{
    private RequestContext config;
    private HttpClientWrapper httpClient;
    private HttpRequest httpRequest;
    private JsonBuffer responseBuffer;
    private ResultMapper resultMapper;

    /**
     * The whole request lifecycle runs inside this call: the request is sent and closed before it
     * returns, including on the early return for a GET 404.
     */
    @Override
    public void configure(RequestContext settings) throws DriverException
    {
        this.config = settings;

        // isUpdateElement switches to logging mode: the response text is saved to the response
        // setting, and the mapper is not run.
        this.logResponse = SettingsUtil.getBoolean(this.config.getSetting("isUpdateElement"), false);

        this.resultMapper = new ResultMapper(this.config);
        this.resultMapper.setUseVectorItems(SettingsUtil.getBoolean(this.config.getSetting("useVectorItems"), true));
        this.resultMapper.setFlag(false);
        this.resultMapper.setContentType("application/json");

        this.responseBuffer = new JsonBuffer();
        this.httpClient = new HttpClientWrapper(settings.getConnectionString(), SettingsParser.parse(settings));
        this.httpClient.setContentType("application/json");
        this.httpClient.setUrl(this.config.getSetting("url"));
        this.httpClient.setAuthorization(this.buildAuthHeader(this.config));

        // Each headers entry names another setting, whose value is sent under that name; a header
        // named X-Tenant takes its value from the X-Tenant setting.
        for (int i = 0; i < this.config.getCount("headers"); i++)
        {
            String key = this.config.getSettingAt("headers", i);
            this.httpClient.addHeader(key, this.config.getSetting(key));
        }

        // predefined
        Hashtable elementMap = new Hashtable();
        // __error__ and __message__ are read back on failure below. elementmaps entries are added
        // later and replace any of these with the same path, since Hashtable.put overwrites.
        elementMap.put("/page", "__page__");
        elementMap.put("/pageSize", "__pagesize__");
        elementMap.put("/total", "__total__");
        elementMap.put("/error/code", "__error__");
        elementMap.put("/error/message", "__message__");

        // Only GET requests get aggregate mappings and the default mapper mode; aggregatexpaths
        // and aggregatenames are paired by position, and the names are lower-cased.
        if (SettingsUtil.equalsIgnoreCase(this.config.getSetting("requesttype"), "get"))
        {
            this.resultMapper.setFlagU(false);
            this.resultMapper.setFlagS(true);
            Hashtable aggMap = new Hashtable();
            for (int i = 0; i < this.config.getCount("aggregatexpaths"); i++)
                aggMap.put(this.config.getSettingAt("aggregatexpaths", i),
                        this.config.getSettingAt("aggregatenames", i).toLowerCase());
            this.resultMapper.setAggregates(aggMap);
            this.resultMapper.setMode(ResultMapper.DEFAULT_MODE);
        }

        Boolean getAllRepeatElementTags = SettingsUtil.getBoolean(this.config.getSetting("getAllRepeatElementTags"), true);

        List<String> repeatElementXpathList = new ArrayList<String>();
        for (int i = 0; i < settings.getCount("repeatElementXpath"); i++)
            repeatElementXpathList.add(settings.getSettingAt("repeatElementXpath", i));
        // Without any repeatElementXpath setting, /json is the single repeat path.
        if (repeatElementXpathList.size() == 0)
            repeatElementXpathList.add("/json");

        for (int i = 0; i < settings.getCount("elementmaps"); i++)
        {
            // Each elementmaps entry is read as path|name: colMap[0] is the JSON path and
            // colMap[1] the mapped name.
            String[] colMap = SettingsUtil.split(settings.getSettingAt("elementmaps", i), "|");
            elementMap.put(colMap[0], colMap[1]);
        }
        this.resultMapper.setMappings(elementMap, repeatElementXpathList, getAllRepeatElementTags);

        // The timeout input (seconds, 0 = none) is passed as is to HttpClientWrapper.
        httpClient.setTimeout(this.config.getSetting("timeout"));

        // send http request to execute a result set
        String method = this.config.getSetting("requesttype");

        // With this object as listener, response bytes reach onData while send runs.
        this.httpRequest = new HttpRequest(httpClient);
        this.httpRequest.setListener(this);
        this.httpRequest.setPostData(this.config.getSetting("postdata"));

        try
        {
            this.httpRequest.send(method);
        }
        catch (Exception ex)
        {
            // A GET that returns 404 counts as an empty result: the method returns without running
            // the mapper, and finally still closes the request.
            if (SettingsUtil.equalsIgnoreCase(method, "GET") && this.httpRequest.getStatusCode() == 404)
            {
                return;
            }
            else if (SettingsUtil.equalsIgnoreCase(method, "DELETE") && this.httpRequest.getStatusCode() == 404)
            {
                throw ErrorUtil.toException(new ErrorInfo.Builder()
                        .code(0)
                        .category(ErrorCategory.DATA_SOURCE)
                        .message("The resource you tried to delete was not found").build());
            }
            else if (this.httpRequest.getStatusCode() == 400)
            {
                // For a 400, the mapper's parsed error records are checked; only the
                // EndpointParameterError and ObjectValidationError types throw here, and other
                // records fall through to the generic handling below.
                List<ResponseRecord> errList = resultMapper.getErrors();
                for (ResponseRecord rec : errList)
                {
                    String errorType = rec.getString("type");
                    String errorMessageCode = rec.getString("requirement_type");
                    if (SettingsUtil.equalsIgnoreCase(errorType, "EndpointParameterError"))
                    {
                        String problemObject = rec.getString("parameter");
                        throw ErrorMessages.newError("The input parameter is incorrect. ErrorType='{0}', parameter='{1}'.", errorMessageCode, problemObject, SettingsUtil.describe(ex));
                    }
                    else if (SettingsUtil.equalsIgnoreCase(errorType, "ObjectValidationError"))
                    {
                        String problemObject = rec.getString("property");
                        throw ErrorMessages.newError("The property on the object has a problem. ErrorType='{0}', property='{1}'.", errorMessageCode, problemObject, SettingsUtil.describe(ex));
                    }
                }
            }
            else if (this.httpRequest.getStatusCode() == 500)
            {
                throw ErrorUtil.wrap(new ErrorInfo.Builder()
                        .code(0x00040005)
                        .category(ErrorCategory.DATA_SOURCE)
                        .message(SettingsUtil.describe(ex)).build());
            }

            // Fallback order: fatal errors are rethrown unchanged, then a parse failure stored by
            // onData, then the first __error__ and __message__ values, and last the send exception
            // itself.
            if (ErrorUtil.isFatal(ex))
                throw ex;
            else if (this.error != null)
                throw ErrorUtil.wrap(this.error);

            String errorCode = null;
            String errorMessage = null;
            // Mapped values are stored as Vectors, and only the first element is used.
            if (this.resultMapper.getResultMap().containsKey("__error__"))
                errorCode = (String) ((Vector) this.resultMapper.getResultMap().get("__error__")).get(0);
            if (this.resultMapper.getResultMap().containsKey("__message__"))
                errorMessage = (String) ((Vector) this.resultMapper.getResultMap().get("__message__")).get(0);

            // The formatted message is used when either value was found; a missing one is passed
            // as null.
            if (errorCode == null && errorMessage == null)
                throw ErrorUtil.wrap(ex);
            else
                throw ErrorMessages.newError("code={0}, message={1} {2}", errorCode, errorMessage, SettingsUtil.describe(ex));
        }
        finally
        {
            // Runs on the success path and after every throw and return above.
            this.httpRequest.close();
        }

        // A parse failure in onData does not stop the send, so it is checked again after a
        // successful request.
        if (this.error != null)
            throw ErrorUtil.wrap(this.error);

        // log the response
        if (this.logResponse)
        {
            // responseLog holds the last full response text, or null if no data arrived.
            settings.setValue("response", this.responseLog == null ? null : this.responseLog.toString());
            settings.finish();
        }
        else
            this.resultMapper.execute();
    }


    private boolean logResponse;
    /**
     * Created on the first chunk, and only in logging mode.
     */
    private StringBuilder responseLog;

    @Override
    public String getSummary()
    {
        return "";
    }

    /**
     * A non-empty token wins and gives a bearer header. Otherwise company, a backslash, user, a
     * colon and password are joined and base64-encoded for Basic, so company x, user y and
     * password z encode x\y:z.
     */
    protected String buildAuthHeader(RequestContext context) throws DriverException
    {
        String token = context.getSetting("token");
        if (!SettingsUtil.isEmpty(token))
            return "bearer " + token;
        else
        {
            String company = context.getSetting("company");
            String user = context.getSetting("user");
            String password = context.getSetting("password");
            return "Basic " + SettingsUtil.base64(company + "\\" + user + ":" + password);
        }
    }


    /**
     * First exception thrown while handling response data; once set, onData ignores later chunks
     * and configure rethrows it wrapped.
     */
    private Exception error;

    /**
     * Only type 1 data is used. The buffer keeps every chunk, and the whole text is parsed again
     * after each append, so the mapper always sees the response from its start.
     */
    @Override
    public void onData(int type, long offset, int count, byte[] data)
    {
        // read the result into a buffer
        if (type == 1 && this.error == null)
        {
            try
            {
                this.responseBuffer.append(data);
                String content = this.responseBuffer.getText();
                this.resultMapper.parse(content);
                // log
                if (this.logResponse)
                {
                    if (this.responseLog == null)
                        this.responseLog = new StringBuilder();
                    // The content is the full text so far, so it replaces the log.
                    this.responseLog.replace(0, this.responseLog.length(), content);
                }
            }
            catch (Exception ex)
            {
                this.error = ex;
            }
        }

    }

    /**
     * The remaining listener callbacks do nothing, so only onData affects the result.
     */
    @Override
    public void onMessage(int type, String message)
    {
    }

    @Override
    public void onItem(String key, int type, String value)
    {
    }

    @Override
    public void onWarning(int type, String warning)
    {
    }

    @Override
    public void onProgress(int percent)
    {
    }


    @Override
    public void onNotice(int type, String text)
    {

    }

    @Override
    public void onField(String name, String value)
    {

    }

    @Override
    public void onDetail(int type, String name, String value)
    {

    }

    @Override
    public void onFlags(String name, boolean[] flags)
    {

    }

    @Override
    public void onRow(String a, String b, String c, String d, String e, boolean last)
    {

    }

    @Override
    public void onBlock(byte[] data, String a, String b, String c, boolean[] flags)
    {

    }

    @Override
    public void onText(String text)
    {

    }

    @Override
    public void onCount(int count)
    {

    }

    @Override
    public void onPair(String name, int type, String value)
    {

    }
}

/*
 * Runs a bulk export: it creates an export definition and a sync for the element, or reuses the
 * pair named by the ExportToken setting, waits for the sync to succeed, and then reads one page of
 * staged items into result rows. The last row of a page carries the next offset. While more data
 * remains, that row also carries a rows@next URL that a later execute call follows without
 * repeating the setup. Procedure calls create, inspect or delete an export, or read sync logs.
 * Each HTTP call goes through sendRequest, which clears the shared responses list that onResponse
 * refills, so the calls must run one at a time.
 */
package LansaVia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * One object serves both roles: requests go out through execute and its helpers, and because
 * sendRequest passes this object as the handler, parsed records come back through onResponse.
 */
public class BulkExportHandler extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {

    /**
     * Holds the records of the most recent request only. It is null before any request and after a
     * request that returned nothing, because sendRequest resets it and onResponse creates it on
     * the first record.
     */
    private ArrayList<ResponseRecord> responses;
    /**
     * Sent with every request as the useVectorItems option. It starts false and every assignment
     * in this class sets it to true, so once set it stays true for the life of the instance.
     */
    private boolean useVectorItems = false;

    public BulkExportHandler() {
        responses = null;
    }

    @Override
    public String getName() {
        return "";
    }

    /** @noinspection unchecked*/
    @Override
    public void execute(RequestContext requestcontext)
        throws DriverException
    {
        init(requestcontext);
        // A continuation URL skips the whole export setup and goes straight to the data request.
        // It comes from the rows@next value that appendRows writes on a page's last row, or
        // failing that from _nextToken.
        String pageUrl = requestcontext.getString("rows@next");
        if (SettingsUtil.isEmpty(pageUrl))
            pageUrl = requestcontext.getString("_nextToken");
        // With _retryCount 2, a data request that fails with an HTTP 500 is tried up to three
        // times, 200 ms apart by default. The counters are local, so each execute call starts
        // afresh.
        int retryCount = SettingsUtil.toInt(requestcontext.getString("_retryCount"), 0);
        int retryIntervalMs = SettingsUtil.toInt(requestcontext.getString("_retryInterval"), 200);
        String elementName = requestcontext.getString("elementName");
        if (SettingsUtil.isEmpty(pageUrl))
        {
            String bulkUrl = requestcontext.getString("bulkUrl");
            // The trailing slash is dropped so that paths starting with '/', such as '/syncs',
            // join with a single slash.
            if (bulkUrl.endsWith("/"))
                bulkUrl = bulkUrl.substring(0, bulkUrl.length() - 1);
            // Procedure calls take a separate path and never fetch data here.
            if (SettingsUtil.toBoolean(requestcontext.getString("isProcedure"), false))
            {
                handleBulkOperation(requestcontext, bulkUrl);
                return;
            }
            if (SettingsUtil.isEmpty(elementName))
                throw ErrorMessages.newError("You must specify an element name.");
            // the export token has the form "<export path>|<sync path>"
            String exportToken = connection.getSetting("ExportToken");
            String dataUrl;
            // When an ExportToken setting exists, the export and sync already exist. The selected
            // columns are checked against the stored definition, the existing sync is polled, and
            // no new export is created.
            if (!SettingsUtil.isEmpty(exportToken))
            {
                // Everything before the first '|' is the export path and everything after it is
                // the sync path. A token without '|' makes the first substring throw.
                String exportUrl = bulkUrl + exportToken.substring(0, exportToken.indexOf("|"));
                checkSelectedColumns(requestcontext, exportUrl);
                String syncUrl = bulkUrl + exportToken.substring(exportToken.indexOf("|") + 1);
                waitForSync(requestcontext, syncUrl);
                dataUrl = exportUrl + "/data?";
            } else
            {
                // Otherwise a new export is defined from the selected fields and criteria, and a
                // sync is created for its URI and polled. The returned export and sync URIs are
                // joined to bulkUrl.
                String bulkPath = getBulkPath(elementName);
                String exportUri = createExport(requestcontext, bulkUrl + bulkPath);
                String syncUri = createSync(requestcontext, bulkUrl + "/syncs", buildSyncBody(exportUri));
                waitForSync(requestcontext, bulkUrl + syncUri);
                dataUrl = bulkUrl + exportUri + "/data?";
            }
            String orderBy = requestcontext.getString("orderBy");
            if (!SettingsUtil.isEmpty(orderBy))
                dataUrl = appendQueryParam(dataUrl, "orderby", orderBy);
            String pageSize = requestcontext.getString("pageSize");
            // A smaller limit shrinks the page: limit 100 with pageSize 500 requests 100 items. An
            // unset pageSize parses as 0, which no non-negative limit is below, so the value stays
            // empty and no limit parameter is sent.
            if (requestcontext.getString("limit") != null)
            {
                String limit = requestcontext.getString("limit");
                int limitValue = SettingsUtil.toInt(limit, 0);
                int pageSizeValue = SettingsUtil.toInt(pageSize, 0);
                if (limitValue < pageSizeValue)
                    pageSize = limit;
            }
            // The comparison is strict, so a pageSize of exactly 50000 is accepted.
            if (SettingsUtil.toInt(pageSize, 0) > 50000)
                throw ErrorMessages.newError("The pageSize property must be less than 50000 in BULK API.");
            if (!SettingsUtil.isEmpty(pageSize))
                dataUrl = appendQueryParam(dataUrl, "limit", pageSize);
            // Offset defaults to -1 and only a positive value is sent, so 0 and a missing offset
            // both start at the first item.
            int offset = SettingsUtil.toInt(requestcontext.getString("offset"), -1);
            if (offset > 0)
                dataUrl = appendQueryParam(dataUrl, "offset", offset + "");
            pageUrl = dataUrl;
        }
        // This is set here as well as in the setup helpers, because a continuation call skips the
        // setup and still needs vector items for the data request.
        useVectorItems = true;
        // The loop repeats only through the retry branch. A successful request builds the rows and
        // returns.
        while (true)
        {
            try
            {
                // Each element map pairs a response path with the value name stored in every
                // record. appendRows later reads those names, such as hasmore, offset and
                // totalresults.
                requestData.set("url", pageUrl);
                requestData.set("requesttype", "get");
                requestData.set("repeatElementXpath", "/json/items");
                requestData.set("elementmaps#1", "/hasMore|hasMore");
                requestData.set("elementmaps#2", "/count|count");
                requestData.set("elementmaps#3", "/limit|limit");
                requestData.set("elementmaps#4", "/totalResults|totalResults");
                requestData.set("elementmaps#5", "/offset|offset");
                sendRequest(requestcontext);
            }
            catch (Exception ex)
            {
                // A 500 is detected only by searching the exception description for the text
                // '500'. Any other failure, or a 500 after the retries run out, becomes a Bulk
                // export failed error.
                if (retryCount > 0 && SettingsUtil.describe(ex).contains("500"))
                {
                    DriverLogger logger = SettingsParser.getLogger(requestcontext);
                    if (logger != null)
                        logger.log(2, LogCategory.DEFAULT, "[Retry Bulk Export] HTTP 500 Error encountered. Retrying (attempt {0}).", retryCount + "");
                    retryCount--;
                    try
                    {
                        // An interrupted sleep is logged and the retry still goes ahead.
                        Thread.sleep(retryIntervalMs);
                    }
                    catch (Exception sleepError)
                    {
                        DriverLogger.log(sleepError);
                    }
                    continue;
                }
                throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {
                    "Export data failed: " + SettingsUtil.describe(ex)
                });
            }
            // pageUrl is passed so that the last row can carry the URL of the next page.
            appendRows(requestcontext, pageUrl);
            return;
        }
    }

    /** @noinspection unchecked*/
    private void appendRows(RequestContext requestcontext, String pageUrl)
        throws DriverException
    {
        // Turns the records of the latest request into result rows. Server-side COUNT functions
        // produce one aggregate row; otherwise each item becomes one row.
        HashMap columnMap = requestcontext.getResultSet().getColumnMap();
        // An old offset is cut off so the next-page URL gets exactly one:
        // '…/data?limit=100&offset=200' becomes '…/data?limit=100' before the new '&offset=' is
        // added.
        if (pageUrl.contains("&offset="))
            pageUrl = pageUrl.substring(0, pageUrl.indexOf("&offset="));
        // The four lists are split on ';' after upper-casing and are read by position, so entry n
        // of each describes column n. Default values are therefore upper-cased too.
        String columnNames[] = SettingsUtil.split(requestcontext.getString("columnnames").toUpperCase(), ";");
        String columnTypes[] = SettingsUtil.split(requestcontext.getString("columntypes").toUpperCase(), ";");
        String columnNullables[] = SettingsUtil.split(requestcontext.getString("columnnullables").toUpperCase(), ";");
        String defaultValues[] = SettingsUtil.split(requestcontext.getString("defaultvalues").toUpperCase(), ";");
        List numericColumns = new ArrayList();
        List defaultColumns = new ArrayList();
        List defaultColumnValues = new ArrayList();
        // An item's field (the export's fieldName) is given back under its columnName.
        Hashtable fieldColumns = new Hashtable();
        // Keys are lower-cased to match the lower-cased item names compared below.
        for (int l = 0; l < requestcontext.getCount("fieldName"); l++)
            fieldColumns.put(requestcontext.getIndexedString("fieldName", l).toLowerCase(), requestcontext.getIndexedString("columnName", l));
        for (int l = 0; l < columnNames.length; l++)
        {
            String columnName;
            String defaultValue;
            // A column without a type entry is skipped entirely, so it is neither numeric nor
            // given a default.
            if (columnTypes.length <= l)
                continue;
            columnName = columnNames[l];
            // The column types are java.sql.Types codes.
            int sqlType = SettingsUtil.toInt(columnTypes[l], -99);
            // An unparsable type becomes -99, which matches none of these codes, so the column is
            // treated as non-numeric.
            if (sqlType == Types.INTEGER || sqlType == Types.BIGINT || sqlType == Types.DOUBLE || sqlType == Types.FLOAT)
                numericColumns.add(columnName.toLowerCase());
            boolean nullable = SettingsUtil.toBoolean(columnNullables[l], true);
            defaultValue = defaultValues[l];
            // A default is recorded only for a column that is declared non-nullable and has a
            // non-empty default. For example, nullable 'FALSE' with default '0' records '0' for
            // that column.
            if (nullable || SettingsUtil.isEmpty(defaultValue))
                continue;
            defaultColumns.add(columnName.toLowerCase());
            defaultColumnValues.add(defaultValue);
        }

        // When server-side functions are present, no item rows are written. Instead one row is
        // built that holds totalResults for each COUNT function; other function names add nothing
        // to it.
        int functionCount = requestcontext.getCount("serversidefunctionname");
        if (functionCount > 0)
        {
            Vector vector = requestcontext.getResultSet().newRow();
            // totalResults comes from the first record, or is 0 when there are no records.
            int totalResults = getTotalResults();
            for (int i3 = 0; i3 < functionCount; i3++)
            {
                String functionName = requestcontext.getIndexedString("serversidefunctionname", i3);
                if (SettingsUtil.equalsIgnoreCase(functionName, "COUNT"))
                {
                    String columnName = requestcontext.getIndexedString("serversidecolumnname", i3);
                    putIndexed(columnMap, vector, columnName, totalResults + "");
                    // the query engine takes this as the count of the statement's rows
                    putIndexed(columnMap, vector, "@count", totalResults + "");
                }
            }

            requestcontext.addRow();
        } else
        {
            // With no records the page adds no rows, so no rows@next is written and paging stops.
            if (responses != null && responses.size() > 0)
            {
                ResponseRecord first = responses.get(0);
                boolean hasmore = SettingsUtil.toBoolean(first.getValue("hasmore"), false);
                int offset = SettingsUtil.toInt(first.getValue("offset"), 0);
                // The column layout is taken from the first record only and applied to every
                // record. A value is read only when a record's vector is long enough to hold its
                // index, so shorter records leave those columns unset.
                HashMap nameIndexes = first.getColumnIndexes();
                Vector vname = new Vector();
                Vector vindex = new Vector();
                for (Enumeration keys = SettingsUtil.keys(nameIndexes); keys.hasMoreElements();)
                {
                    String key = (String)keys.nextElement();
                    vname.add(key);
                    vindex.add(nameIndexes.get(key));
                }

                for (int ii = 0; ii < responses.size(); ii++)
                {
                    ResponseRecord record = responses.get(ii);
                    Vector vec = record.getValues();
                    Vector rowvec = requestcontext.getResultSet().newRow();
                    for (int jj = 0; jj < vname.size(); jj++)
                        if (vec.size() > ((Integer)vindex.elementAt(jj)).intValue())
                        {
                            Object value = vec.get((Integer)vindex.elementAt(jj));
                            String valuestr = null;
                            // Nested arrays become JSON array text. A value of any type other than
                            // Vector or String leaves valuestr null.
                            if (value instanceof Vector)
                                valuestr = toJsonArray((Vector)value);
                            else
                            if (value instanceof String)
                                valuestr = (String)value;
                            String colname = ((String)vname.elementAt(jj)).toLowerCase();
                            // empty numeric values take the column's default value, if it has one
                            if (numericColumns.contains(colname) && SettingsUtil.isEmpty(valuestr))
                            {
                                // Without a default, the empty numeric value is not written at
                                // all, which leaves that column unset rather than holding an empty
                                // string.
                                int colIndex = defaultColumns.indexOf(colname);
                                if (colIndex > -1)
                                    valuestr = (String)defaultColumnValues.get(colIndex);
                                else
                                    continue;
                            }
                            // An item name that matches a selected fieldName is stored under that
                            // field's columnName. Other names are stored under their lower-cased
                            // form.
                            putIndexed(columnMap, rowvec, fieldColumns.containsKey(colname) ? (String)fieldColumns.get(colname) : colname, valuestr);
                        }

                    // Only the last row of the page carries paging data. With a response offset of
                    // 200 and 100 records, that row gets EloquaOffset 300 and, if hasMore was
                    // true, a rows@next ending in '&offset=300'.
                    if (ii == responses.size() - 1)
                    {
                        offset += responses.size();
                        putIndexed(columnMap, rowvec, "EloquaOffset", offset + "");
                        if (hasmore)
                            putIndexed(columnMap, rowvec, "rows@next", pageUrl + "&offset=" + offset);
                    }
                    requestcontext.addRow();
                }

            }
        }
    }

    /**
     * Builds the export body as {"name":"<element>
     * export","fields":{"<fieldName>":"<fieldStatement>",…},"Filter":…,"autoDeleteDuration":…,"dataRetentionDuration":…,"areSystemTimestampsInUTC":true}.
     * The criteria and any element-specific filter are joined with ' AND ', and Filter is left out
     * when both are empty.
     */
    private String buildExportDefinition(RequestContext requestcontext)
        throws DriverException
    {
        String elementName = requestcontext.getString("elementName");
        String criteria = requestcontext.getString("criteria");
        boolean isActivity = false;
        // Names starting with 'activity_' in any case, or equal to ExternalActivity, get a
        // generated activity type filter.
        if (elementName.toLowerCase().startsWith("activity_") || SettingsUtil.equalsIgnoreCase(elementName, "ExternalActivity"))
            isActivity = true;
        StringBuffer sb = new StringBuffer();
        StringBuffer filter = new StringBuffer();
        if (!SettingsUtil.isEmpty(criteria))
            filter.append(criteria);
        sb.append("{");
        sb.append(SettingsUtil.quote("name")).append(":").append(SettingsUtil.quote(elementName + " export")).append(",");
        sb.append(SettingsUtil.quote("fields")).append(":");
        sb.append("{");
        int totalcolumns = requestcontext.getCount("fieldName");
        // At most 249 fields are allowed; 250 or more throws before any request is sent.
        if (totalcolumns >= 250)
            throw ErrorMessages.newError("The selected column count must be less than {0} in Bulk API.", Integer.valueOf(250));
        for (int i = 0; i < totalcolumns; i++)
        {
            if (i > 0)
                sb.append(",");
            sb.append(SettingsUtil.quote(requestcontext.getIndexedString("fieldName", i))).append(":").append(SettingsUtil.quote(requestcontext.getIndexedString("fieldStatement", i)));
        }

        sb.append("}");
        if (isActivity)
        {
            String activityFilter = getActivityTypeFilter(elementName);
            if (filter.length() > 0)
                filter.append(" AND ");
            filter.append(activityFilter);
        } else
        if (SettingsUtil.equalsIgnoreCase(elementName, ServiceTable.NAME))
        {
            // This element needs both the instance id and the execution id values, which are
            // turned into an extra filter.
            if (SettingsUtil.isEmpty(requestcontext.getString(ServiceTable.INSTANCE_ID_COLUMN)) || SettingsUtil.isEmpty(requestcontext.getString(ServiceTable.EXECUTION_ID)))
                throw ErrorMessages.newError("The serviceInstanceId and executionId must be specified for the table campaignResponses");
            String actionStatusFilter = buildActionStatus(requestcontext.getString(ServiceTable.INSTANCE_ID_COLUMN), requestcontext.getString(ServiceTable.EXECUTION_ID));
            if (filter.length() > 0)
                filter.append(" AND ");
            filter.append(actionStatusFilter);
        }
        if (filter.length() > 0)
            sb.append(",").append(SettingsUtil.quote("Filter")).append(":").append(SettingsUtil.quote(filter.toString()));
        // One duration, built from dataRetentionDuration (24 when unset), is used for both
        // autoDeleteDuration and dataRetentionDuration.
        int datadays = SettingsUtil.toInt(requestcontext.getString("dataRetentionDuration"), 24);
        String retentionDuration = toIsoDuration(datadays);
        sb.append(",").append(SettingsUtil.quote("autoDeleteDuration")).append(":").append(SettingsUtil.quote(retentionDuration));
        sb.append(",").append(SettingsUtil.quote("dataRetentionDuration")).append(":").append(SettingsUtil.quote(retentionDuration));
        sb.append(",").append(SettingsUtil.quote("areSystemTimestampsInUTC")).append(":").append("true");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Produces {"syncedInstanceUri":"<exportUri>"}, which names the export the new sync should
     * run.
     */
    private String buildSyncBody(String exportUri)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append(SettingsUtil.quote("syncedInstanceUri"));
        sb.append(":");
        sb.append(SettingsUtil.quote(exportUri));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Posts the definition to bulkUrl + 'exports' with no separator added, so the path from
     * getBulkPath decides the final URL. The uri of the returned record is the export path that
     * the sync and later requests use.
     */
    private String createExport(RequestContext requestcontext, String bulkUrl)
        throws DriverException
    {
        try
        {
            useVectorItems = true;
            requestData.set("url", bulkUrl + "exports");
            requestData.set("requesttype", "post");
            requestData.set("postdata", buildExportDefinition(requestcontext));
            requestData.set("repeatElementXpath", "/json");
            sendRequest(requestcontext);
            // requireResponse turns an empty reply into an error so that responses.get(0) below
            // cannot fail. The catch wraps that error like any other.
            requireResponse();
        }
        catch(Exception ex)
        {
            throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"Failed to create export definition: " + SettingsUtil.describe(ex)});
        }
        return responses.get(0).getValue("uri");
    }

    /**
     * Posts postData to url and returns the uri of the new sync, with the same empty-reply check
     * and error wrapping as createExport.
     */
    private String createSync(RequestContext requestcontext, String url, String postData)
        throws DriverException
    {
        try
        {
            useVectorItems = true;
            requestData.set("requesttype", "post");
            requestData.set("url", url);
            requestData.set("postdata", postData);
            requestData.set("repeatElementXpath", "/json");
            sendRequest(requestcontext);
            requireResponse();
        }
        catch(Exception ex)
        {
            throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"Synchronize data failed: " + SettingsUtil.describe(ex)});
        }
        return responses.get(0).getValue("uri");
    }

    /**
     * Returns the status value of the first sync record. waitForSync compares it with 'success',
     * 'pending' and 'active'.
     */
    private String getSyncStatus(RequestContext requestcontext, String url)
        throws DriverException
    {
        useVectorItems = true;
        try
        {
            requestData.set("url", url);
            requestData.set("repeatElementXpath", "/json");
            requestData.set("requesttype", "get");
            sendRequest(requestcontext);
            requireResponse();
        }
        catch(Exception ex)
        {
            throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"Get sync status failed: " + SettingsUtil.describe(ex)});
        }
        return responses.get(0).getValue("status");
    }

    /**
     * Sleeps BulkPollingInterval ms (200 by default) between checks. A status other than success,
     * pending or active fails at once with the sync log appended. A sync still pending or active
     * after the timeout fails with a hint to raise BulkQueryTimeout.
     */
    private void waitForSync(RequestContext requestcontext, String syncurl)
        throws DriverException
    {
        int polling = SettingsUtil.toInt(requestcontext.getString("BulkPollingInterval"), 200);
        String timeout = requestcontext.getString("BulkQueryTimeout");
        int t = SettingsUtil.toInt(timeout, 25);
        // the timeout is given in minutes and compared against clock ticks
        long mill = t * 60L * 10000000L;
        // With the default of 25 minutes, the allowed span is 25 × 60 × 10,000,000 =
        // 15,000,000,000 ticks from this starting value.
        long expired = DateTimeValue.now().getTicks();
        String status = null;
        do
        {
            status = getSyncStatus(requestcontext, syncurl);
            if(status.equals("success"))
                break;
            if(status.equals("pending") || status.equals("active"))
            {
                try
                {
                    Thread.sleep(polling);
                }
                catch(Exception ex)
                {
                    DriverLogger.log(ex);
                }
                // The timeout is checked only after a sleep, so at least one status request is
                // always made and the last wait can overrun by up to one polling interval.
                if(DateTimeValue.now().getTicks() - expired > mill)
                    break;
            } else
            {
                StringBuffer sb = new StringBuffer();
                sb.append("Unexpected synchronization status: [").append(status).append("] ");
                appendSyncErrors(requestcontext, syncurl, sb);
                throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {sb.toString()});
            }
        } while(true);
        // A pending or active status here means the loop ended on the timeout.
        if(status.equals("pending") || status.equals("active"))
            throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"The Eloqua server hasn't finished exporting data. Increase the BulkQueryTimeout connection property value to wait longer."});
    }

    /**
     * Reads the definition with /json/fields as the repeat path. The definition's name, filter and
     * created/updated details are mapped to names starting with exportDefinition, so callers can
     * tell them apart from the field names in the same record.
     */
    private void fetchExportDefinition(RequestContext requestcontext, String url)
        throws DriverException
    {
        try
        {
            requestData.set("url", url);
            requestData.set("requesttype", "get");
            requestData.set("repeatElementXpath", "/json/fields");
            requestData.set("elementmaps#1", "/name|exportDefinitionName");
            requestData.set("elementmaps#2", "/filter|exportDefinitionFilter");
            requestData.set("elementmaps#3", "/createdBy|exportDefinitionCreateBy");
            requestData.set("elementmaps#4", "/createdAt|exportDefinitionCreateAt");
            requestData.set("elementmaps#5", "/updatedBy|exportDefinitionUpdateBy");
            requestData.set("elementmaps#6", "/updatedAt|exportDefinitionUpdateAt");
            sendRequest(requestcontext);
            requireResponse();
        }
        catch(Exception ex)
        {
            throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"Get export definition failed: " + SettingsUtil.describe(ex)});
        }
    }

    /** @noinspection unchecked*/
    private void copyResponseFields(RequestContext requestcontext)
        throws DriverException
    {
        // Copies every named value of each record into its own result row. With no records, no
        // rows are added.
        if(responses != null)
        {
            for(int i = 0; i < responses.size(); i++)
            {
                ResponseRecord rr = responses.get(i);
                for(Enumeration keys = SettingsUtil.keys(rr.getColumnIndexes()); keys.hasMoreElements();)
                {
                    String name = (String)keys.nextElement();
                    if(!SettingsUtil.isEmpty(name))
                        requestcontext.setValue(name, rr.getValue(name));
                }

                requestcontext.addRow();
            }
        }
    }

    /** @noinspection unchecked*/
    private void setExportDefinitionFields(RequestContext requestcontext)
        throws DriverException
    {
        // Names starting with exportDefinition, and empty names, are copied as values. All other
        // names are field names, lower-cased and comma-joined: exportDefinitionName, FirstName and
        // Email give exportDefinitionFields 'firstname,email'.
        requestcontext.getResultSet().setColumnMap(new HashMap());
        ResponseRecord rr = responses.get(0);
        StringBuilder buff = new StringBuilder();
        for(String name : rr.getNames())
        {
            if(SettingsUtil.isEmpty(name) || name.toLowerCase().startsWith("exportdefinition"))
                requestcontext.setValue(name, rr.getValue(name));
            else
            {
                if(buff.length() > 0)
                    buff.append(",");
                buff.append(name.toLowerCase());
            }
        }

        requestcontext.setValue("exportDefinitionFields", buff.toString());
    }

    /** @noinspection unchecked*/
    private void handleBulkOperation(RequestContext requestcontext, String bulkUrl)
        throws DriverException
    {
        // createExportDefinition, getExportDefinition and deleteExport match in any case, but
        // GetSyncLogs must match exactly. Any other name still needs a valid ExportToken and adds
        // no row.
        String opr = requestcontext.getString("operation");
        if(opr.equalsIgnoreCase("createExportDefinition"))
        {
            String tableName = requestcontext.getString("tableName");
            String exportPath = getBulkPath(tableName);
            String exportUrl = createExport(requestcontext, bulkUrl + exportPath);
            String sync = createSync(requestcontext, bulkUrl + "/syncs", buildSyncBody(exportUrl));
            requestcontext.getResultSet().setColumnMap(new HashMap());
            // The token joins the export URI and the sync URI with '|', the form that execute and
            // the operations below split apart.
            requestcontext.setValue("ExportToken", exportUrl + "|" + sync);
            requestcontext.addRow();
        } else
        if(opr.equals("GetSyncLogs"))
        {
            String syncId = requestcontext.getString("syncId");
            // syncId goes into the path as given, so 42 reads bulkUrl + '/syncs/42/logs'. Each log
            // item becomes one row.
            String url = bulkUrl + "/syncs/" + syncId + "/logs";
            useVectorItems = true;
            try
            {
                requestData.set("url", url);
                requestData.set("requesttype", "get");
                requestData.set("repeatElementXpath", "/json/items");
                sendRequest(requestcontext);
                copyResponseFields(requestcontext);
            }
            catch(Exception ex)
            {
                throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"Get the sync log failed: " + SettingsUtil.describe(ex)});
            }
        } else
        {
            // Here ExportToken is read from the request, not from the connection settings as in
            // execute.
            String exportToken = requestcontext.getString("ExportToken");
            if(SettingsUtil.isEmpty(exportToken))
                throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"ExportToken should not be null or empty"});
            String exportpath = exportToken.substring(0, exportToken.indexOf("|"));
            String syncpath = exportToken.substring(exportToken.indexOf("|") + 1);
            if(opr.equalsIgnoreCase("getExportDefinition"))
            {
                // The status is read first because fetchExportDefinition replaces responses. The
                // state column is set in both branches.
                String status = getSyncStatus(requestcontext, bulkUrl + syncpath);
                boolean getdef = SettingsUtil.toBoolean(requestcontext.getString("getExportDefinition"), false);
                if(getdef)
                {
                    fetchExportDefinition(requestcontext, bulkUrl + exportpath);
                    setExportDefinitionFields(requestcontext);
                } else
                {
                    requestcontext.getResultSet().setColumnMap(new HashMap());
                }
                requestcontext.setValue("state", status);
                requestcontext.addRow();
            } else
            if(opr.equalsIgnoreCase("deleteExport"))
            {
                try
                {
                    // The staged data is deleted before its definition, which it needs. A failure
                    // in either request reports the whole operation as failed.
                    requestData.set("requesttype", "delete");
                    requestData.set("url", bulkUrl + exportpath + "/data");
                    sendRequest(requestcontext);
                    requestData.set("url", bulkUrl + exportpath);
                    sendRequest(requestcontext);
                    requestcontext.setValue("state", "success");
                    requestcontext.addRow();
                }
                catch(Exception ex)
                {
                    throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"Delete export data failed: " + SettingsUtil.describe(ex)});
                }
            }
        }
    }

    /** @noinspection unchecked*/
    private void checkSelectedColumns(RequestContext requestcontext, String url)
        throws DriverException
    {
        // Fails if any selected fieldName, compared without case, is not among the stored
        // definition's field names. The message lists the matching columnName values, as in '…not
        // in the export:Email,Phone.'
        fetchExportDefinition(requestcontext, url);
        ResponseRecord rr = responses.get(0);
        Hashtable ht = new Hashtable();
        StringBuilder error = new StringBuilder();
        for(String name : rr.getNames())
        {
            if(SettingsUtil.isEmpty(name) || name.toLowerCase().startsWith("exportdefinition"))
                continue;
            ht.put(name.toLowerCase(), name);
        }

        for(int i = 0; i < requestcontext.getCount("fieldName"); i++)
            if(!ht.containsKey(requestcontext.getIndexedString("fieldName", i).toLowerCase()))
            {
                if(error.length() > 0)
                    error.append(",");
                error.append(requestcontext.getIndexedString("columnName", i));
            }

        if(error.length() > 0)
            throw ErrorMessages.newError("Bulk export failed: {0}", new Object[] {"The following columns were in the select but not in the export:" + error.toString() + "."});
        else
            return;
    }

    /** @noinspection unchecked*/
    private void appendSyncErrors(RequestContext requestcontext, String url, StringBuffer sb)
        throws DriverException
    {
        // A failed log request is swallowed so that the caller still throws its own status error.
        // Each log record adds three lines: recordIndex (read from count), statusCode and message.
        try
        {
            url = url + "/logs";
            requestData.set("url", url);
            requestData.set("requesttype", "get");
            requestData.set("repeatElementXpath", "/json/items");
            sendRequest(requestcontext);
        }
        catch(Exception localException) { }
        if(responses != null)
        {
            int totalresponse = responses.size();
            for(int i = 0; i < totalresponse; i++)
            {
                ResponseRecord rr = responses.get(i);
                sb.append("recordIndex: ").append(rr.getValue("count")).append("\n");
                sb.append("statusCode: ").append(rr.getValue("statusCode")).append("\n");
                sb.append("message: ").append(rr.getValue("message")).append("\n");
            }
        }
    }

    /**
     * Used before reading responses.get(0), so an empty reply fails with a clear message instead
     * of an index error.
     */
    private void requireResponse()
        throws DriverException
    {
        if(responses == null || responses.size() == 0)
            throw ErrorMessages.newError("Response is empty");
        else
            return;
    }

    /**
     * Reads totalresults from the first record. Missing records or an unparsable value give 0.
     */
    private int getTotalResults()
        throws DriverException
    {
        if(responses == null || responses.size() == 0)
            return 0;
        ResponseRecord rr = responses.get(0);
        if(rr == null)
            return 0;
        return SettingsUtil.toInt(rr.getValue("totalresults"), 0);
    }

    /**
     * Clearing responses first keeps the records of an earlier request out of this one's results.
     * The current useVectorItems flag is sent as text.
     */
    private void sendRequest(RequestContext requestcontext)
        throws DriverException
    {
        responses = null;
        requestData.set("useVectorItems", useVectorItems + "");
        requestcontext.send(new JsonEndpointExecutor(), requestData, this);
    }

    /**
     * Called once for each parsed record. The list is created on the first record, so it stays
     * null when a request delivers nothing.
     */
    @Override
    public void onResponse(ResponseRecord responserecord)
    {
        if(responses == null)
            responses = new ArrayList<>();
        responses.add(responserecord);
    }

}

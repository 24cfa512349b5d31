/*
 * Reads the Syncs table through a bulk REST endpoint, one page at a time. select builds the
 * request URL from the bulk base URL, filter, order, page size and offset, or it reuses a
 * next-page link from an earlier row. It then runs a JSON request whose records arrive through
 * addPage, and fillResults turns the collected records into result rows. When the response reports
 * more data, the last row carries a rows@next link with an advanced offset, which a later select
 * follows.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class SyncsTable extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {
    /**
     * Records collected by addPage; null until the first one arrives.
     */
    private ArrayList<ResponseRecord> pages = null;

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void select(RequestContext context) throws DriverException {
        Object obj = null;
        this.init(context);
        // Fails before any request unless useBulkApi is true, with false as the fallback value.
        if (!TextUtil.toBoolean(context.getProperty("useBulkApi"), false))
            throw ErrorMessages.newError("The table '{0}' is not supported in REST API. Set the UseBulkApi property to True.", new Object[]{"Syncs"});
        // A next-page link, taken from rows@next or otherwise _nextToken, bypasses URL building
        // entirely.
        String next = context.getProperty("rows@next");
        if (TextUtil.isNullOrEmpty(next)) {
            next = context.getProperty("_nextToken");
        }

        String url;
        if (TextUtil.isNullOrEmpty(next)) {
            url = context.getProperty("bulkUrl");
            // Trims one trailing slash, so both base/ and base become base/syncs.
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            url = url + "/syncs";
            String filter = null;
            SqlStatement query = (SqlStatement) context.getObject("query");
            ResultList info = new ResultList(SettingsParser.parseColumns((ConnectionSettings2) this.connection, this.getTableName("Syncs")));
            // The WHERE filter is built only when column definitions exist and a query is present,
            // and it is sent as the q parameter.
            if (info != null && info.count() > 0 && query != null) {
                filter = this.criteriaBuilder.buildWhere(query, info, false);
            }

            if (!TextUtil.isNullOrEmpty(filter)) {
                url = this.appendQueryParam(url, "q", filter);
            }

            String orderBy = context.getProperty("orderBy");
            if (!TextUtil.isNullOrEmpty(orderBy)) {
                url = this.appendQueryParam(url, "orderby", orderBy);
            }

            String pageSize = context.getProperty("pageSize");
            // A smaller limit replaces pageSize: limit 50 with pageSize 200 requests 50. Numbers
            // that cannot be read fall back to 0.
            if (context.getProperty("limit") != null && TextUtil.toInt(context.getProperty("limit"), 0) < TextUtil.toInt(pageSize, 0)) {
                pageSize = context.getProperty("limit");
            }

            // Values above 1000 are rejected, while 1000 itself is accepted.
            if (TextUtil.toInt(pageSize, 0) > 1000) {
                throw ErrorMessages.newError("The pageSize property must be less than 1000 when query '{0}' table.", new Object[]{"syncs"});
            }

            if (!TextUtil.isNullOrEmpty(pageSize)) {
                url = this.appendQueryParam(url, "limit", pageSize);
            }

            // A missing offset defaults to -1, and zero is also left out, so only positive offsets
            // are sent.
            int cursor = TextUtil.toInt(context.getProperty("offset"), -1);
            if (cursor > 0) {
                url = this.appendQueryParam(url, "offset", cursor + "");
            }
        } else {
            url = next;
        }

        try {
            this.requestData.put("url", url);
            this.requestData.put("requesttype", "get");
            // The items array is the repeated element. The elementmaps entries copy the paging
            // fields into each record, and fillResults reads hasmore and offset from the first
            // record.
            this.requestData.put("repeatElementXpath", "/json/items");
            this.requestData.put("elementmaps#1", "/hasMore|hasMore");
            this.requestData.put("elementmaps#2", "/count|count");
            this.requestData.put("elementmaps#3", "/limit|limit");
            this.requestData.put("elementmaps#4", "/totalResults|totalResults");
            this.requestData.put("elementmaps#5", "/offset|offset");
            this.requestContext.execute(new JsonEndpointExecutor(), this.requestData, this);
        } catch (Exception ex) {
            throw ErrorMessages.newError("The entry could not be retrieved: {0}", new Object[]{SettingsUtil.describe(ex)});
        }

        this.fillResults(context, url);
    }

    @Override
    public void addPage(ResponseRecord newPage) throws DriverException {
        if (this.pages == null) {
            this.pages = new ArrayList();
        }

        this.pages.add(newPage);
    }

    private void fillResults(RequestContext requestContext, String url) throws DriverException {
        // With no collected records, nothing is emitted.
        if (this.pages != null && this.pages.size() != 0) {
            ResponseRecord firstPage = this.pages.get(0);
            boolean hasMore = TextUtil.toBoolean(firstPage.get("hasmore"), false);
            int offset = TextUtil.toInt(firstPage.get("offset"), 0);
            HashMap columnValues = requestContext.getResultRow().getColumnMap();
            HashMap columnMap = firstPage.getColumnMap();
            Vector tmpCols = new Vector();
            Vector tmpInds = new Vector();
            // Column names and their value indexes come from the first record only and are reused
            // for every record.
            Enumeration e = TextUtil.keys(columnMap);

            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                tmpCols.add(key);
                tmpInds.add(columnMap.get(key));
            }

            for (int i = 0; i < this.pages.size(); i++) {
                ResponseRecord page = this.pages.get(i);
                Vector values = page.getValues();
                Vector columns = requestContext.getResultRow().getValues();

                for (int j = 0; j < tmpCols.size(); j++) {
                    // Indexes past a record's value count are skipped. Vectors are written as JSON
                    // array text, and values of any other non-String type are written as null.
                    if (values.size() > ((Integer) tmpInds.elementAt(j)).intValue()) {
                        Object value = values.get((Integer) tmpInds.elementAt(j));
                        String val = null;
                        if (value instanceof Vector) {
                            val = this.toJsonArray((Vector) value);
                        } else if (value instanceof String) {
                            val = (String) value;
                        }
                        this.putIndexed(columnValues, columns, (String) tmpCols.elementAt(j), val);
                    }
                }

                // The last row carries the link to the next page.
                if (i == this.pages.size() - 1) {
                    // The next offset is the first record's offset plus the number of rows
                    // emitted. For example, offset 0 with 100 rows gives 100.
                    offset += this.pages.size();
                    if (hasMore) {
                        this.putIndexed(columnValues, columns, "rows@next", withOffset(url, offset));
                    }
                }

                // Each record produces exactly one result row.
                requestContext.nextRow();
            }
        }
    }

    /**
     * Cuts everything from the first &offset= onward and appends the new offset. For example,
     * base?limit=100&offset=100 with offset 200 becomes base?limit=100&offset=200.
     */
    private static String withOffset(String url, int offset) {
        if (url.contains("&offset=")) {
            url = url.substring(0, url.indexOf("&offset="));
        }

        url = url + "&offset=" + offset;
        return url;
    }
}

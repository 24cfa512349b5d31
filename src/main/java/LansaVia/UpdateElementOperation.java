/*
 * Updates one element through a JSON REST endpoint. handle takes the ID from the query criteria or
 * the request data and requires an elementName parameter. It then fetches the current element with
 * a GET, turns structured HTML content into one raw HTML string and sends the document back as a
 * PUT. Responses arrive through addRecord into the shared vector, and finish then reports one
 * affected row and the returned id. A missing ID or element name is thrown directly. Failures
 * inside the try are rethrown as a generic update error.
 */
package LansaVia;

import java.util.Vector;

public class UpdateElementOperation extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {
    /**
     * Filled by addRecord while sendRequest runs; finish reads only the first entry.
     */
    private Vector<ResponseRecord> responses = new Vector<>();

    @Override
    public String getParameters() {
        // An empty but non-null string, so OperationRunner still hands the invoker a one-element
        // parameter array.
        return "";
    }

    @Override
    public void handle(RequestContext context) throws DriverException {
        init(context);
        // An id in the query criteria wins, and the request data is only a fallback.
        String objectId = findCriteriaValue(this.query, "id");
        if (CommonUtil.isEmpty(objectId)) {
            objectId = this.requestData.get("id");
        }
        if (CommonUtil.isEmpty(objectId)) {
            throw ErrorMessages.newError("To update, you must specify the key column [ID].");
        }
        String elementName = context.getParameter("elementName");
        if (CommonUtil.isEmpty(elementName)) {
            throw ErrorMessages.newError("You must specify an element name.");
        }
        try {
            // The url is stored before the fetch because fetchElement copies requestData, so the
            // GET targets the same url as the PUT.
            String url = getRequestUrl(elementName, "put");
            this.requestData.set("url", url);

            ElementDocument elementDoc = fetchElement(elementName);
            String contentType = readJsonString(elementDoc, "/json/htmlContent/type", true);
            // Only structured content is rewritten; any other content type is sent back as
            // fetched.
            if (CommonUtil.matches(contentType, "StructuredHtmlContent")) {
                StringBuilder structuredContent = new StringBuilder();

                String htmlBody = readJsonString(elementDoc, "/json/htmlContent/htmlbody", true);
                // If the body is empty, the structured fields are still cleared and html is set to
                // an empty string.
                if (!CommonUtil.isEmpty(htmlBody)) {
                    String docType = readJsonString(elementDoc, "/json/htmlContent/docType", true);
                    String systemHeader = readJsonString(elementDoc, "/json/htmlContent/systemHeader", true);

                    if (!CommonUtil.isEmpty(docType)) {
                        // With docType D, header H and body B, the result is
                        // D<html><head>H</head>B</html>, each part unescaped.
                        structuredContent.append(CommonUtil.unescape(docType));
                    }
                    structuredContent.append("<html>");
                    if (!CommonUtil.isEmpty(systemHeader)) {
                        structuredContent.append("<head>").append(CommonUtil.unescape(systemHeader)).append("</head>");
                    }

                    structuredContent.append(CommonUtil.unescape(htmlBody));

                    structuredContent.append("</html>");
                }
                // The structured fields are removed so that the PUT carries only the raw html and
                // its type.
                clearJsonNode(elementDoc, "/json/htmlContent/contentSource");
                clearJsonNode(elementDoc, "/json/htmlContent/docType");
                clearJsonNode(elementDoc, "/json/htmlContent/metaTags");
                clearJsonNode(elementDoc, "/json/htmlContent/systemHeader");
                clearJsonNode(elementDoc, "/json/htmlContent/root");
                clearJsonNode(elementDoc, "/json/htmlContent/htmlbody");
                setJsonValue(elementDoc, "/json/htmlContent/type", "RawHtmlContent");
                setNestedValue(elementDoc, "/json/htmlContent", "html", structuredContent.toString());
            }

            this.requestData.set("url", url);
            // The GET record was a separate copy, so requestData still needs its request type set
            // to put here.
            this.requestData.set("requesttype", "put");
            this.requestData.set("postdata", toJsonBody(elementDoc));

            // Passing this as the receiver routes the responses into addRecord.
            context.sendRequest(new JsonEndpointExecutor(), this.requestData, this);

            finish();
        } catch (Exception e) {
            // Wraps every failure raised inside the try, including a failed fetch and an empty
            // response, with a description of the cause.
            throw ErrorMessages.newError("The entry could not be updated: {0}", new Object[]{SettingsUtil.describe(e)});
        }
    }

    private ElementDocument fetchElement(String elementName) throws DriverException {
        ResponseRecord requestRecord = this.requestContext.newRecord();
        // Copies requestData, including the url, into a new record, then overrides the request
        // type for the GET.
        CommonUtil.copyValues(this.requestData, requestRecord, false);
        requestRecord.set("requesttype", "get");
        requestRecord.set("isUpdateElement", "true");

        ResponseRecord[] response = this.requestContext.fetch(new JsonEndpointExecutor(), requestRecord);
        // No records, or a record without a response, counts as an empty body and raises the error
        // below.
        String body = response.length == 0 || response[0].get("response") == null ? "" : response[0].get("response");
        if (body.length() == 0) {
            throw ErrorMessages.newError("Failed to retrieve object '{0}'.", new Object[]{elementName});
        }

        ElementDocument elementDoc = new ElementDocument();
        // The leniency and whitespace settings are applied before load, and parse runs after it.
        elementDoc.setLenient(true);
        elementDoc.setPreserveWhitespace(true);
        elementDoc.load(body);
        elementDoc.parse();
        return elementDoc;
    }

    @Override
    public void addRecord(ResponseRecord record) throws DriverException {
        this.responses.add(record);
    }

    private void finish() throws Exception {
        if (this.responses.size() == 0) {
            throw ErrorMessages.newError("Response is empty");
        }
        // The affected-row count is always "1" in its own row, and the id gets a second row only
        // when the response carries one.
        this.requestContext.setOutput("@affectedrows", "1");
        this.requestContext.nextRow();
        String recordId = this.responses.get(0).get("id");
        if (!CommonUtil.isEmpty(recordId)) {
            this.requestContext.setOutput("id", recordId);
            this.requestContext.nextRow();
        }
    }
}

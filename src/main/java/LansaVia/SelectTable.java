package LansaVia;

import static LansaVia.SettingsUtil.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The REST read of a table: GET of getRequestUrl(table, "get") page by page (page and count), one
 * row per element of the reply with the table's columns: the element's value named by the
 * column's internalcolumnname (else its name), the value of a field id from fieldValues, dates
 * from epoch seconds as the time the writes take (EST).
 */
public class SelectTable extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler {
  private static final Pattern COUNT = Pattern.compile("[?&]count=(\\d+)");
  private static final String[] KEYS = {"ContactId", "CampaignId", "CampaignElementId", "SegmentId", "FormId", "ObjectName", "ObjectId", "SecurityGroupId"};
  private ColumnInfo2[] columnInfos;
  private int received;
  private int sent;
  /**
   * -1 until a reply element gives a numeric __total__.
   */
  private int total = -1;
  /** The rows the statement needs at most, 0 for all. */
  private int wanted;

  @Override
  public void select(RequestContext context) throws DriverException {
    init(context);
    String table = requestData.get("elementName");
    columnInfos = getColumns(getTableName(table));
    wanted = rowsWanted(query, criteriaBuilder, requestData);
    String url = getRequestUrl(table, "get");
    Matcher m = COUNT.matcher(url);
    // With no count= in the URL, the read is a single request without paging.
    int count = m.find() ? Integer.parseInt(m.group(1)) : 0;
    String repeat = requestData.get("repeatElementXpath");
    if (isNullOrEmpty(repeat)) {
      repeat = isEqual(table, "FormProcessingStep") ? "/json/processingSteps"
          : url.contains("?") && !startsWithPrefix(table, "Activity_", true) ? "/json/elements" : "/json";
    }
    requestData.set("repeatElementXpath", repeat);
    // The options of an option list are its elements: they take the list's Id and Name.
    if (isEqual(table, "OptionListElement")) {
      requestData.set("elementmaps#", "/id|Id");
      requestData.set("elementmaps#", "/name|Name");
    }
    requestData.set("requesttype", "get");
    // fieldValues is always aggregated, so valueOf can look up values by field id.
    requestData.set("aggregatexpaths#", repeat + "/fieldValues");
    requestData.set("aggregatenames#", "fieldValues");
    for (int i = 0; i < requestData.getCount("aggregateFields"); i++) {
      requestData.set("aggregatexpaths#", repeat + "/" + requestData.getAt("aggregateFields", i));
      requestData.set("aggregatenames#", requestData.getAt("aggregateFields", i));
    }
    for (int page = 1; ; page++) {
      // received counts the elements of this page only; sent keeps counting across pages.
      received = 0;
      requestData.set("url", count > 0 ? withPage(url, page) : url);
      context.execute(new JsonEndpointExecutor(), requestData, this);
      // Paging stops on a short page, on enough rows, or on the last page by total. With total
      // 2500 and count 1000, it stops after page 3, since 3000 >= 2500.
      if (count == 0 || received < count || (wanted > 0 && sent >= wanted) || (total >= 0 && page * count >= total)) break;
    }
  }

  /**
   * The engine applies WHERE, ORDER BY, OFFSET and LIMIT to the rows again, so a read (REST or Bulk)
   * starts at the first row: the request loses its offset and limit, and takes as limit the rows
   * it needs at most, offset + limit when nothing else can drop or reorder them; 0 (all) else.
   */
  static int rowsWanted(SqlStatement query, ExportFilterBuilder criteria, ResponseRecord request) {
    SqlStatement2 st = query == null ? null : query.getStatement();
    // Offset and limit are removed first, so no earlier value is passed on.
    request.remove("offset");
    request.remove("limit");
    // LIMIT 10 OFFSET 20 on a plain SELECT asks for 30 rows. With WHERE or ORDER BY it asks for
    // all.
    int limit = parseInt(criteria.buildLimit(st), 0), wanted = limit > 0 && st instanceof BaseQueryNode && isPlain((BaseQueryNode) st) ? limit + parseInt(criteria.buildOffset(st), 0) : 0;
    if (wanted > 0) request.set("limit", String.valueOf(wanted));
    return wanted;
  }

  /** True for a SELECT whose rows the engine only cuts: no WHERE, ORDER BY, GROUP BY, DISTINCT or aggregate. */
  static boolean isPlain(BaseQueryNode q) {
    return q.getWhere() == null && (q.getOrderBy() == null || q.getOrderBy().isEmpty()) && !q.hasGroupBy() && !q.isDistinct() && !q.hasAggregate();
  }

  @Override
  public void collect(ResponseRecord element) throws DriverException {
    received++;
    // Taken from the first element that has a numeric __total__.
    if (total < 0) total = parseInt(element.get("__total__"), -1);
    // Rows past wanted are still counted, so the loop sees enough was sent, but they are not
    // delivered.
    if (wanted > 0 && sent >= wanted) return;
    sent++;
    ResponseRecord row = new ResponseRecord();
    for (ColumnInfo2 c : columnInfos) row.set(c.getName(), valueOf(element, c));
    requestContext.deliver(row);
  }

  private String valueOf(ResponseRecord element, ColumnInfo2 column) throws DriverException {
    // The lookup order is internalcolumnname, then other:internalcolumnname, then the column's own
    // name.
    String name = valueOrDefault(column.getProperty("internalcolumnname"), valueOrDefault(column.getProperty("other:internalcolumnname"), column.getName()));
    String value = null;
    if (isNested(name) && element.get("fieldValues") != null) {
      for (JsonElement f : JsonParser.parseString(element.get("fieldValues")).getAsJsonArray()) {
        // Null values are skipped; when ids repeat, the last match wins.
        if (f.getAsJsonObject().has("value") && !f.getAsJsonObject().get("value").isJsonNull() && name.equals(f.getAsJsonObject().get("id").getAsString())) {
          value = f.getAsJsonObject().get("value").getAsString();
        }
      }
    } else {
      value = element.get(name);
    }
    // A key the request names its rows by (ContactId of activities, FormId of form elements, ...) is
    // not in the elements: it is the value the WHERE gives it.
    if (value == null && contains(KEYS, column.getName())) value = criteriaBuilder.findEqualValue(query, column.getName());
    int type = column.getType();
    // Only all-digit values count as epoch seconds. They are read as UTC, shifted by
    // adjustFromEst, and formatted with SourceDatetimeStringFormat; text already formatted passes
    // unchanged.
    if ((type == java.sql.Types.TIMESTAMP || type == java.sql.Types.DATE) && value != null && value.matches("\\d+")) {
      DateTimeValue d = new DateTimeValue(ZonedDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(value)), ZoneOffset.UTC));
      value = adjustFromEst(d).format(DriverSettings.INSTANCE.get(SettingKey.SourceDatetimeStringFormat));
    }
    return value;
  }
}

package LansaVia;

/** The campaignResponses table (responses of a campaign service step), read and written over Bulk. */
public class ServiceTable {
  public static final String NAME = "campaignResponses";
  public static final String PATH = "/campaignResponses/";
  /** The service instance and its execution whose responses are read; the instance id also goes with an import. */
  public static final String INSTANCE_ID_COLUMN = "ServiceInstanceId";
  public static final String EXECUTION_ID = "ExecutionId";
  /** The Bulk field id of a response is shown under this name, with the marker set on the column. */
  public static final String ID_COLUMN = "ResponseId";
  public static final String ID_MARKER = "other:isResponseId";
}

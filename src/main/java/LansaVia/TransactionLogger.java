/*
 * Logs a transaction's activity: calls from the driver are forwarded to an optional delegate sink
 * or status listener, and selected calls are also written to files through a LogWriter, following
 * a comma-separated option list. Reads and writes of properties for time format, log file, PGP
 * checks, log level, encryption, signature and log options are dispatched by name, and all other
 * properties are passed to the base class. Payloads go through the PgpHandler's protect step, are
 * kept in memory and may be written out.
 */
package LansaVia;

import java.util.Vector;

public class TransactionLogger extends BaseLogger implements LogSink, LogAware {
    public String logFilename = "";
    public String transactionName = "";
    public String transactionCode = "";
    public String logGroup = "";
    public String logEntry = "";
    public String logStatus = "";
    public String logSource = "";
    public String logTarget = "";
    public String logPath = "";
    private String logBuffer = "";
    public String transactionId = "";

    private Vector entries = new Vector();
    private byte[] defaultBytes = EMPTY_BYTES;
    public byte [] payloadBytes = EMPTY_BYTES;
    public String contentType = "";


    private boolean logEnabled = true;
    private boolean requireEncryption = true;
    public String verifyMode = "";
    protected LogWriter logWriter = null;
    private byte[] signatureBytes = EMPTY_BYTES;
    private String timeFormatHint = "";
    private String qualifier = "";
    private String sourceName = "";
    private MessageQueue queue = new MessageQueue();
    private String errorText = "";
    protected String logOutput = "";
    protected byte[] outputBytes = EMPTY_BYTES;


    private ExtendedLogListener statusListener = null;
    private LogSink delegate = null;
    private PgpHandler pgpHandler = null;
    private String timeFormat = "yyyyMMddHHmmss";
    private String timeQualifier = "";
    private boolean contentTypeInPayload = false;



    //Encryption and signature requirements, and whether a statement or request was logged
    private boolean requireEncryptionFlag = false;
    private boolean requireSignatureFlag = false;
    private boolean transactionSeen = false;
    private boolean errorSeen = false;

    //Log Option set to track optional output
    private static String ALL_OPTION = "all";
    private static String STATUS_OPTION = "status";
    private static String ERRORS_OPTION = "errors";
    private static String REQUEST_OPTION = "request";
    private static String PAYLOAD_OPTION = "payload";
    private static String RECEIPT_OPTION = "receipt";



    /**
     * Defaults to status and errors, so text lines are written from the start while payloads are
     * not, until the option list names "payload" or "all".
     */
    private String logOptions = STATUS_OPTION + "," + ERRORS_OPTION;
    /**
     * The log object is tested against both interfaces separately, so one object can serve as both
     * status listener and delegate. An object implementing neither leaves both null, and then
     * every forwarding call below does nothing.
     */
    public TransactionLogger(Object log, Object context) {
        super(context);

        if (log instanceof ExtendedLogListener) {
            statusListener = (ExtendedLogListener) log;
        }
        if(log instanceof LogSink){
            delegate = (LogSink) log;
        }
        logWriter = new LogWriter(this);
        pgpHandler = new PgpHandler(this, context);
    }
    //Public function to handles LogOptions
    public String getLogOptions(){return logOptions;}
    /**
     * Stores the text as given; only the LogOptions property path lowercases it first.
     */
    public void setLogOptions(String logOptions){this.logOptions = logOptions;}

    /**
     * Matching is by substring over the whole option text, not by splitting on commas: with
     * "status,payload", "payload" is set and "request" is not, and "all" anywhere turns every
     * option on. The check is case-sensitive, so values stored directly through setLogOptions must
     * already be lowercase to match.
     */
    protected boolean isLogOptionSet(String option){
        //if it has an all option set than it's true - otherwise check for match
        return ((logOptions.indexOf(ALL_OPTION)!=-1) || (logOptions.indexOf(option)!=-1));
    }

    /**
     * Writes the specified text to the log file.
     */
    public void writeLog(String s)
            throws Config {
        logWriter.write(s);
    }

    /**
     * Sets the identifier of the log source.
     */
    public void setLogSource(String s)
            throws Config {
        logSource = s;
    }

    /**
     * Sets the log group.
     */
    public void setLogGroup(String s) {
        logGroup = s;
    }

    //Public function for encryption and signature
    public boolean isRequireEncryption() {
        return this.requireEncryptionFlag;
    }

    public void setRequireEncryption(boolean requireEncryptionFlag) {
        this.requireEncryptionFlag = requireEncryptionFlag;
    }

    public boolean isRequireSignature() {
        return this.requireSignatureFlag;
    }

    public void setRequireSignature(boolean requireSignatureFlag) {
        this.requireSignatureFlag = requireSignatureFlag;
    }

    /**
     * Keys are passed to the PgpHandler; this class keeps no copy of them.
     */
    public void setSignKey(byte[] signKey){ pgpHandler.setSignKey(signKey);}
    public void setVerifyKey(byte[] verifyKey){ pgpHandler.setVerifyKey(verifyKey);}


    /**
     * Setting the output also turns logging back on.
     */
    public void setLogOutput(String s) {
        logEnabled = true;
        logOutput = s;
    }

    public void setLogPath(String s) {
        logPath = s;
    }

    public void setTransactionId(String s) {
        transactionId = s;
    }

    /**
     * The file name is held by the LogWriter, not by the logFilename field, and both the getter
     * and the LogFilename property go through it.
     */
    public String getLogFilename() {
        return logWriter.getFilename();
    }

    public void setLogFilename(String filename) {
        logWriter.setFilename(filename);
    }

    /**
     * The log level is stored in the PgpHandler and read back from it.
     */
    @Override
    public int getLogLevel() {
        return pgpHandler.getLogLevel();
    }

    @Override
    public void setLogLevel(int logLevel) {
        pgpHandler.setLogLevel(logLevel);
    }

    /**
     * Supplies only the TransactionId variable, matched case-insensitively; any other name appends
     * nothing and returns false.
     */
    @Override
    public boolean appendVariable(StringBuffer output, String name) {
        if (name.equalsIgnoreCase("TransactionId")) {
            output.append(transactionId);
            return true;
        }
        return false;
    }

    /**
     * Each recognized property returns its current value as text when it is being read. When it is
     * being written, the parsed value is stored and control falls through to return an empty
     * string. Names not listed here go to the base class, and its result is returned unchanged.
     */
    @Override
    protected String handleProperty(Property p) throws Config
    {
        if(p.isNamed("TimeCFormat")) {
            if (p.isReading()) {
                return timeFormat;
            }
            timeFormat = p.readString();
        }else if(p.isNamed("TimeCQualifier")) {
            if (p.isReading()) {
                return timeQualifier;
            }
            timeQualifier = p.readString();
        }else if(p.isNamed("LogFilename")){
            if(p.isReading()){
                return getLogFilename() ;
            }
            setLogFilename(p.readString());
        }else if (p.isNamed("ContentTypeInPayload")){
            if(p.isReading()) {
                return contentTypeInPayload + "";
            }
            contentTypeInPayload = p.readBoolean();
        } else if(p.isNamed("VerifyHeaders")){
            if(p.isReading()){
                return pgpHandler.isVerifyHeaders() + "";
            }
            pgpHandler.setVerifyHeaders(p.readBoolean());
        }else if (p.isNamed("ValidatePGPParams")){
            if(p.isReading()){
                return pgpHandler.isValidatePgpParams() + "";
            }
            pgpHandler.setValidatePgpParams(p.readBoolean());
        }else if(p.isNamed("LogLevel")){
            if(p.isReading())
                return getLogLevel() + "";
            setLogLevel(p.readInt());
        }else if(p.isNamed("RequireEncryption")){
            if(p.isReading()){
                return isRequireEncryption() + "";
            }
            setRequireEncryption(p.readBoolean());
        }else if(p.isNamed("LogOptions")){
            if (p.isReading()){
                return this.getLogOptions();
            }
            // Options are lowercased on write so that the case-sensitive checks in isLogOptionSet
            // match however they were given.
            this.setLogOptions(p.readText().toLowerCase());
        }else if(p.isNamed("RequireSignature")){
            if(p.isReading()){
                return isRequireSignature() + "";
            }
            setRequireSignature(p.readBoolean());
        }else{
            return super.handleProperty(p);
        }

        return "";
    }

    /**
     * The delegate always receives the text; the ".log" output gets it, followed by a newline,
     * only while the status option is set, which it is by default.
     */
    @Override
    public void logText(String s) {
        if (delegate != null) {
            delegate.logText(s);
        }
        if (isLogOptionSet(STATUS_OPTION)) {
            logWriter.write(".log", "" + s + Newlines.NEWLINE);
        }
    }

    @Override
    public void logQuery(String op, String name, String text, String[] params) {
        if (delegate != null) {
            delegate.logQuery(op, name, text, params);
        }
    }

    @Override
    public void logStatement(String op, String name, String text) {
        if (delegate != null) {
            delegate.logStatement(op, name, text);
        }

        // Only this flag changes here; the statement itself is not written to file.
        transactionSeen = true;
    }

    @Override
    public void logRequest(String command, String path, String headers, String body) {
        if (delegate != null) {
            delegate.logRequest(command, path, headers, body);
        }
        // A logged request sets errorSeen.
        errorSeen = true;
    }

    @Override
    public void logCount(String name, String path, int count) {
        if (delegate != null) {
            delegate.logCount(name, path, count);
        }
    }

    @Override
    public void logPacket(long timeMicros, int offset, int length, boolean[] isOutput) {
        if (delegate != null) {
            delegate.logPacket(timeMicros, offset, length, isOutput);
        }
    }

    /**
     * Status and byte logs go to the status listener, not to the delegate sink.
     */
    @Override
    public void logStatus(int flags, String msg) {
        if (statusListener != null) {
            statusListener.logStatus(flags, msg);
        }
    }

    @Override
    public void logBytes(String name, byte[] data) {
        if (statusListener != null) {
            statusListener.logBytes(name, data);
        }
    }

    /**
     * Signs and encrypts a payload as RequireSignature and RequireEncryption say, keeps it in
     * payloadBytes and outputBytes, and writes the result to the ".payload" output when the
     * "payload" log option is set.
     */
    public byte[] logPayload(byte[] data) throws Config {
        // The unprotected input stays in payloadBytes and the protected result in outputBytes; the
        // protected bytes are returned whether or not the payload option writes them.
        payloadBytes = data;
        outputBytes = pgpHandler.protect(data);
        if (isLogOptionSet(PAYLOAD_OPTION)) {
            logWriter.write(".payload", outputBytes);
        }
        return outputBytes;
    }
}

package LansaVia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the outputs of a TransactionLogger to files named by the file name plus a suffix (".log",
 * ".payload"), in the logger's log path. "%Name%" parts of the file name are filled in by the
 * logger; the default is "%TransactionId%". An empty name writes nothing. The ".log" output is
 * appended to, the others are replaced.
 */
public class LogWriter {
    private final TransactionLogger logger;
    private String filename = "%TransactionId%";

    public LogWriter(TransactionLogger logger) {
        this.logger = logger;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        // Null becomes "", which turns off all output.
        this.filename = filename == null ? "" : filename;
    }

    /** Appends text to the ".log" output; a failure is thrown. */
    public void write(String text) throws Config {
        try {
            append(".log", text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Unlike writes with a suffix, a failure here is thrown as Config.
            throw new Config(0, "Cannot write the log: " + e.getMessage(), e);
        }
    }

    /** Writes text to the output with this suffix; a failure goes to the logger's status. */
    public void write(String suffix, String text) {
        write(suffix, text.getBytes(StandardCharsets.UTF_8));
    }

    public void write(String suffix, byte[] data) {
        try {
            append(suffix, data);
        } catch (IOException e) {
            // The other outputs only report a failure to the logger's status, with flag 1.
            logger.logStatus(1, "Cannot write the log: " + e.getMessage());
        }
    }

    private void append(String suffix, byte[] data) throws IOException {
        String name = expand(filename);
        if (name.length() == 0) {
            // Writes nothing when the expanded name is empty, for example a filename made only of
            // variables that expand to nothing.
            return;
        }
        File file = new File(name + suffix);
        // An absolute name ignores logPath; a relative one goes under logPath when it is set.
        if (!file.isAbsolute() && logger.logPath.length() > 0) {
            file = new File(logger.logPath, name + suffix);
        }
        // Append mode is used only for ".log", so ".payload" and other outputs are overwritten on
        // each write.
        try (FileOutputStream out = new FileOutputStream(file, suffix.equals(".log"))) {
            out.write(data);
        }
    }

    private String expand(String name) {
        StringBuffer out = new StringBuffer();
        int i = 0;
        // For example, "tx_%TransactionId%.x" with id 7 gives "tx_7.x"; a name appendVariable does
        // not know keeps its %...% as written.
        for (int start = name.indexOf('%'); start >= 0; start = name.indexOf('%', i)) {
            int end = name.indexOf('%', start + 1);
            // A lone % with no closing % is copied as is.
            if (end < 0) {
                break;
            }
            out.append(name, i, start);
            if (!logger.appendVariable(out, name.substring(start + 1, end))) {
                out.append(name, start, end + 1);
            }
            // Scanning resumes after the closing %, so "%%" asks for the variable named "".
            i = end + 1;
        }
        return out.append(name.substring(i)).toString();
    }
}

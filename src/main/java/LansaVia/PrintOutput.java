/*
 * Turns a parsed print statement into output bytes. The constructor reads the tag body and
 * attributes, execute wraps the write in scope and enter/leave calls on the context, and writeTo
 * renders the bytes and sends them out. Rendering returns the body as written, or evaluates it as
 * an expression that is compiled once and reused. The bytes go to the main output and, on request,
 * to the secondary output.
 */
package LansaVia;

import java.io.OutputStream;
import java.util.Enumeration;

public class PrintOutput implements ParsedStatement {
    /**
     * The statement answers to any of these four tag names.
     */
    static final KeywordType PRINT_TYPE = new KeywordType("print", "rsb:print", "api:print", "arc:print");
    private String printName = null;
    private StringBuffer outputBuffer = new StringBuffer();
    private Expression generator;
    boolean literalOutput = false;
    private ParseContext source;
    boolean printToFeed = false;

    /**
     * Only the "printtofeed" and "literal" attributes are accepted, each true only for the text
     * "true" in any case; any other attribute aborts parsing with a located error.
     */
    public PrintOutput(ParseContext source) throws LocatedException {
        this.source = source;
        printName = PRINT_TYPE.resolve(source);
        outputBuffer.append(this.source.body);
        int index = 0;
        Enumeration enumeration = this.source.attributes.elements();
        while (enumeration.hasMoreElements()) {
            ScriptAttribute attr = (ScriptAttribute) enumeration.nextElement();
            String name = attr.getName();
            String value = attr.getValue();
            if (name.equalsIgnoreCase("printtofeed")) {
                printToFeed = value.toLowerCase().equals("true");
            } else if (name.equalsIgnoreCase("literal")) {
                literalOutput = value.toLowerCase().equals("true");
            } else {
                throw new LocatedException(getPrintName(), "Unknown attribute \"" + name + "\".", this.source);
            }
            index++;
        }
    }

    void append(String text) throws DriverException {
        outputBuffer.append(text);
    }

    @Override
    public void execute(ExecutionContext context) throws DriverException
    {
        // Bytes are written inside the entered scope; on a driver error the context is told of the
        // failure before the error is rethrown, and leave runs on every path.
        context.enterScope(source.tagName);
        context.enter(this);
        try
        {
            writeTo(this, context);
        } catch (DriverException e)
        {
            context.fail(this, e);
            throw e;
        } finally
        {
            context.leave(this);
        }
    }

    public static void writeTo(PrintOutput printOutput, ExecutionContext context) throws DriverException {
        try {
            byte[] bytes = render(printOutput, context, TextCodec.ENCODED);
            // A null render writes nothing.
            if(bytes == null){return;}
            OutputStream output = context.getOutput();
            if (output != null) {
                output.write(bytes);
            }
            if (printOutput.printToFeed && context.secondaryOutput != null) {
                context.secondaryOutput.write(bytes);
            }
        } catch (Exception e) {
            throw new LocatedException(printOutput.getPrintName(), SettingsUtil.describe(e), printOutput.source);
        }
    }

    static byte[] render(PrintOutput outline, ExecutionContext context, boolean encoding) throws DriverException {
        String text = renderText(outline, context);
        byte[] bytes = null;
        if(text != null) {
            if (encoding) {
                bytes = TextCodec.convertText(text);
            } else {
                bytes = TextCodec.convertRaw(text);
            }
        }return bytes;
    }

    static String renderText(PrintOutput outline, ExecutionContext context) throws DriverException {
        String text = "";
        if (outline.literalOutput) {
            text = outline.outputBuffer.toString();
        } else
        {
            // The expression is compiled from the buffer once and cached, so text appended after
            // the first non-literal render does not change later output.
            if (outline.generator == null) {
                outline.generator = new Expression(outline.outputBuffer.toString(), outline.source);
            }
            text = outline.generator.evaluate(context);
        }
        return text;
    }
    public String getPrintName() {
        return printName;
    }
}

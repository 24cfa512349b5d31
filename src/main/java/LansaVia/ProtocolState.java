/*
 * Holds a set of text buffers plus a position, a count and several flags, all cleared together by
 * reset. The constructor creates every buffer once and then calls reset, so later resets reuse the
 * same buffer objects instead of allocating new ones. Four buffers are exposed, as text through
 * getters.
 */
package LansaVia;

public class ProtocolState implements Cloneable
{

    private boolean dirty;
    private TextBuffer nameBuffer, valueBuffer, typeBuffer, username;
    private TextBuffer passwordBuffer, schemaName, hostBuffer, tableBuffer;
    private TextBuffer catalogName, keyBuffer, labelBuffer, queryBuffer;
    private TextBuffer commentBuffer, resultBuffer;
    private long position;
    private boolean flagQ;
    private TextBuffer extraBuffer;
    private boolean flagS;
    private int count;
    private boolean flagU;
    private TextBuffer tailBuffer;

    public ProtocolState()
    {
        this.nameBuffer = new TextBuffer();
        this.valueBuffer = new TextBuffer();
        this.typeBuffer = new TextBuffer();
        this.username = new TextBuffer();
        this.passwordBuffer = new TextBuffer();
        this.schemaName = new TextBuffer();
        this.hostBuffer = new TextBuffer();
        this.tableBuffer = new TextBuffer();
        this.catalogName = new TextBuffer();
        this.keyBuffer = new TextBuffer();
        this.labelBuffer = new TextBuffer();
        this.queryBuffer = new TextBuffer();
        this.commentBuffer = new TextBuffer();
        this.resultBuffer = new TextBuffer();
        this.extraBuffer = new TextBuffer();
        this.tailBuffer = new TextBuffer();

        // reset calls reset on each buffer, so it can only run after all of them exist.
        reset();
    }

    public void reset()
    {
        this.dirty = false;
        this.position = 0;
        this.flagQ = false;
        this.flagS = false;
        this.count = 0;
        this.flagU = false;

        this.nameBuffer.reset();
        this.valueBuffer.reset();
        this.typeBuffer.reset();
        this.username.reset();
        this.passwordBuffer.reset();
        this.schemaName.reset();
        this.hostBuffer.reset();
        this.tableBuffer.reset();
        this.catalogName.reset();
        this.keyBuffer.reset();
        this.labelBuffer.reset();
        this.queryBuffer.reset();
        this.commentBuffer.reset();
        this.resultBuffer.reset();
        this.extraBuffer.reset();
        this.tailBuffer.reset();

    }

    public String getUsername()
    {
        return this.username.getText();
    }

    public String getHost()
    {
        return this.hostBuffer.getText();
    }

    public String getCatalog()
    {
        return this.catalogName.getText();
    }

    public String getResult()
    {
        return this.resultBuffer.getText();
    }


    /**
     * Object.clone copies fields one by one, so a clone shares the same TextBuffer objects with
     * the original, and resetting either one clears the buffers of both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}

/*
 * Encodes and decodes a framed message: an int payload length, a major byte, a minor byte, a flags
 * word, and then the payload bytes. toBytes builds this layout through PacketBuffer and parse
 * reads it back. Only parse sets the length field, so getLength reports a decoded length, not the
 * length of a payload set through setPayload.
 */
package LansaVia;

class MessageHeader
{

    public int getLength()
    {
        return length;
    }

    public int getMajor()
    {
        return major;
    }

    public int getMinor()
    {
        return minor;
    }

    public int getFlags()
    {
        return flags;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    public void setMajor(int major0)
    {
        major = major0;
    }

    public void setMinor(int minor0)
    {
        minor = minor0;
    }

    public void setFlags(int flags0)
    {
        flags = flags0;
    }

    public void setPayload(byte payload[])
    {
        this.payload = payload;
    }

    public MessageHeader()
    {
        length = 0;
        major = 0;
        minor = 0;
        flags = 0;
        payload = null;
    }

    /**
     * The length slot is written as 0 first and patched once the payload is in, so a null payload
     * is encoded with length 0. Major and minor are cut to their low byte, so 300 goes out as 44.
     */
    public byte[] toBytes()
    {
        PacketBuffer buff = new PacketBuffer();
        // placeholder for the payload length, filled in below
        buff.writeInt(0);
        buff.writeByte((byte)major);
        buff.writeByte((byte)minor);
        buff.writeWord(flags);
        if(payload != null)
            buff.writeBytes(payload);
        buff.putInt(0, payload != null ? payload.length : 0);
        return buff.toByteArray();
    }

    /**
     * Masking with 0xff returns major and minor as 0 to 255. The payload read uses the length just
     * decoded.
     */
    public void parse(byte b[])
    {
        PacketBuffer buff = new PacketBuffer(b);
        length = buff.readInt();
        major = buff.readByte() & 0xff;
        minor = buff.readByte() & 0xff;
        flags = buff.readWord();
        payload = buff.readBytes(length);
    }

    private int length;
    private int major;
    private int minor;
    private int flags;
    private byte payload[];
}

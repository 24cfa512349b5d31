package LansaVia;

import java.util.Vector;

/**
 * Message block whose payload is an int tag followed by raw data, optionally preceded by a
 * pad-length byte and followed by that many zero bytes.
 */
class VectorBlock extends MessageHeader {
    private int padLength = 0;
    private int tag = 0;
    private byte[] data = null;
    private Vector items = new Vector();
    private DecodeContext owner = null;

    public Vector getItems() {
        return items;
    }

    public boolean hasFlagBit4() {
        int flags = getMinor();
        return (flags & 4) == 4;
    }

    public VectorBlock(DecodeContext owner) {
        this.owner = owner;
    }

    // This method builds the payload and serializes the message.
    // 这个方法构建有效载荷并序列化消息。
    @Override
    public byte[] toBytes() {
        PayloadBuffer payload = new PayloadBuffer();
        // When padding is used, the pad-length byte goes first and minor flag bit 8 is set so
        // parse knows to read it.
        if (this.padLength > 0) {
            payload.writeByte(this.padLength);
            int newMinor = this.getMinor() | 8;
            this.setMinor(newMinor);
        }
        payload.writeInt(this.tag);
        payload.writeBytes(this.data);
        if (this.padLength > 0) {
            payload.writeBytes(new byte[this.padLength]);
        }
        // Major type is always set to 5 before the header serializes the payload.
        this.setMajor(5);
        this.setPayload(payload.toByteArray());

        return super.toBytes(); // Finally call the parent method.
    }

    // This method parses bytes into message.
    // 这种方法将字节解析为消息。
    @Override
    public void parse(byte[] messageBytes) {
        super.parse(messageBytes); // Firstly call the parent method.
        PayloadBuffer payload = new PayloadBuffer(this.getPayload());
        int payloadLen = this.getLength();
        // 获取消息体flags的值来判断字节数组的结构。
        int flag = this.getMinor();
        if ((flag & 8) == 8) {
            // Masked with 255 so a pad length of 128 to 255 is not read as negative.
            this.padLength = ((int) payload.readByte()) & 255; // 获取PadLength
            // Example: length 20 with pad 5 leaves 20 - 1 - 5 = 14 bytes for tag and data.
            payloadLen = payloadLen - 1 - padLength; // 计算出payload的长度
        }
        this.tag = payload.readInt(); // 获取vector tag
        this.data = payload.readBytes(payloadLen - 4); //minus field tag's length
        // data already stops before the trailing pad bytes, so all of it is the header block.
        this.items = ItemDecoder.decode(this.data, 0, this.data.length, owner);
    }
}

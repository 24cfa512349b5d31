/*
 * Holds a frame's leading value and its payload bytes, and writes them as two variable-length
 * integers followed by the payload. read parses one frame from a DataBuffer and picks a subclass
 * by type, skipping unknown types. When the header can't be read or the payload is not yet
 * complete, it restores the buffer position and returns null. Consumed bytes are discarded and the
 * buffer is compacted. setData copies the bytes and runs the afterRead hook for a non-empty
 * payload, and writeTo runs beforeWrite first.
 */
package LansaVia;

class TypedPayload {
    protected long offset = 0L;
    /**
     * Starts as an empty array, so writeTo can always take its length.
     */
    protected byte[] data = ByteConstants.EMPTY_BYTES;

    public long getOffset() {
        return this.offset;
    }

    public void writeTo(DataBuffer buffer) {
        this.beforeWrite();
        // The frame type, the payload length, then the payload, as read expects them.
        buffer.writeVarLong(this.offset);
        buffer.writeVarLong(this.data.length);
        buffer.writeBytes(this.data);
    }

    public void setData(byte[] data) {
        this.data = ByteUtils.copy(data);
        if (this.data.length > 0) {
            this.afterRead();
        }
    }

    protected void beforeWrite() {
    }

    protected void afterRead() {
    }

    /**
     * Unlike setData, this never calls afterRead.
     */
    protected void setDataRaw(byte[] data) {
        if (data == null) {
            this.data = ByteConstants.EMPTY_BYTES;
        }

        this.data = ByteUtils.copy(data);
    }

    public static TypedPayload read(DataBuffer buffer) {
        // Each variable-length integer takes at least one byte, so fewer than two bytes cannot
        // hold the header.
        if (buffer.remaining() < 2) {
            return null;
        } else {
            int type = -1;
            int length = -1;
            long frameLength = -1L;
            int startPos = buffer.position();

            TypedPayload frame;
            try {
                // A variable-length integer that cannot be read restores the start position, so
                // the caller can retry once more bytes arrive.
                type = (int) buffer.readVarLong();
                frameLength = buffer.readVarLong();
            } catch (Exception ex) {
                buffer.setPosition(startPos);
                return null;
            }

            // The length must fit an int, since the payload is read into a single array.
            if (frameLength < 0L || frameLength > Integer.MAX_VALUE) {
                buffer.setPosition(startPos);
                return null;
            }
            length = (int) frameLength;

            // An incomplete payload leaves the buffer as it was and returns null until the rest of
            // the frame arrives.
            if (buffer.available() < length) {
                buffer.setPosition(startPos);
                return null;
            } else {
                switch (type) {
                    case 0:
                        frame = new Http3Data();
                        break;
                    case 1:
                        frame = new Http3HeadersFrame();
                        break;
                    case 2:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    // Types without a frame class have their payload skipped and the consumed
                    // bytes discarded, and parsing goes on with the next frame; for example, a
                    // type-2 frame of length 4 is dropped entirely.
                    default:
                        // unknown frame type: drop its payload and read the next frame
                        if (length > 0) {
                            buffer.readBytes(length);
                        }

                        buffer.discardRange(0, buffer.position());
                        buffer.compact();
                        return read(buffer);
                    case 3:
                        frame = new CancelPushFrame();
                        break;
                    case 4:
                        frame = new Http3SettingsFrame();
                        break;
                    case 5:
                        frame = new Http3PushPromiseFrame();
                        break;
                    case 7:
                        frame = new Http3GoawayFrame();
                        break;
                    case 13:
                        frame = new Http3OtherFrame();
                }

                // Copying the payload through setData also runs the subclass's afterRead when the
                // payload is non-empty.
                frame.setData(buffer.readBytes(length));
                // Dropping the consumed prefix and compacting makes the next read start at the
                // front of the buffer.
                buffer.discardRange(0, buffer.position());
                buffer.compact();
                return frame;
            }
        }
    }
}

/*
 * Wraps the raw bytes of an HTTP/3 DATA frame with its offset set to zero, reads the payload from
 * the inherited data field, and prints its length and hex bytes.
 */
package LansaVia;

class Http3Data extends TypedPayload {

    public Http3Data() {
        offset = 0L;
    }

    public byte[] getPayload() {
        return data;
    }

    public void setPayload(byte[] payload) {
        setDataRaw(payload);
    }

    @Override
    public String toString() {
        StringBuilder data = new StringBuilder();
        data.append("[Http3.Data] ");
        data.append("Length(" + this.data.length + "), ");
        data.append("Payload(" + ByteUtil.toHexString(this.data) + ")");
        return data.toString();
    }
}

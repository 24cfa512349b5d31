/*
 * Represents an HTTP/3 frame whose payload is one push ID. beforeWrite serializes pushId into the
 * raw data, and afterRead parses it back.
 */
package LansaVia;

/*
* HTTP/3 CANCEL_PUSH frame carrying a push ID.
*/
class CancelPushFrame extends TypedPayload {

	private long pushId;

	public CancelPushFrame() {
		// initialize with the correct FrameType
		offset = 3L;
		this.pushId = -1L;
	}

	@Override
	protected void beforeWrite() {
		FrameBuffer cw = new FrameBuffer();

		cw.writeLong(pushId);

		setDataRaw(cw.toByteArray());
	}

	@Override
	protected void afterRead() {
		FrameBuffer cr = new FrameBuffer(data);

		// Reads the single long that beforeWrite writes, so the two methods must change together.
		pushId = cr.readLong();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(
			"[Http3.CancelPush] Length("+data.length+"), PushId("+pushId+")"
		);

		return sb.toString();
	}
}

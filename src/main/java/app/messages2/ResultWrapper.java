/*
 * Wraps one optional Payload as field 1, and when it is null nothing is counted or written for it.
 * mergeFrom builds the Payload on the first tag 10 and reads later occurrences into the same
 * object. Other tags go to ProtoUtil.parseUnknownField.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ResultWrapper extends ApiRequest {
	// Proto: field(1) message Payload payload
	public Payload payload;

	public ResultWrapper() {
		clear();
	}

	@Override
	protected int computeSerializedSize() {
		int sz = super.computeSerializedSize();
		if (payload != null) {
			sz += ProtoWriter.computeMessageSize(1, payload);
		}
		return sz;
	}

	@Override
	public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
		if (payload != null) {
			out.writeMessage(1, payload);
		}
		super.writeTo(out);
	}

	public ResultWrapper clear() {
		payload = null;
		cachedSize = -1;
		return this;
	}

	@Override
	public ResultWrapper mergeFrom(
			final ProtoReader in) {
		while (true) {
			final int tag = in.readTag();
			if (tag == 0) break;
			switch (tag) {
			// 10 equals (1 << 3) | 2, so it is field 1 encoded as a length-delimited message.
			case 10: {
				// Wire 1: payload
				if (payload == null) {
					payload = new Payload();
				}
				in.readMessage(payload);
				break;
			}
			default: {
				// When parseUnknownField answers false, the loop stops and the partly read message
				// is returned.
				if (!ProtoUtil.parseUnknownField(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

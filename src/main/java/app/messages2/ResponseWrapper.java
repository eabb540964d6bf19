/*
 * Carries one optional Payload named detail as field 1, and a null detail adds nothing to the size
 * or output. mergeFrom creates detail the first time tag 10 appears and merges any later
 * occurrence into it. Other tags go to ProtoUtil.parseUnknownField.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ResponseWrapper extends ApiRequest {
	// Proto: field(1) message Payload detail
	public Payload detail;

	public ResponseWrapper() {
		clear();
	}

	@Override
	protected int computeSerializedSize() {
		int sz = super.computeSerializedSize();
		if (detail != null) {
			sz += ProtoWriter.computeMessageSize(1, detail);
		}
		return sz;
	}

	@Override
	public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
		if (detail != null) {
			out.writeMessage(1, detail);
		}
		super.writeTo(out);
	}

	public ResponseWrapper clear() {
		detail = null;
		cachedSize = -1;
		return this;
	}

	@Override
	public ResponseWrapper mergeFrom(
			final ProtoReader in) {
		while (true) {
			final int tag = in.readTag();
			if (tag == 0) break;
			switch (tag) {
			// Tag 10 means field 1, wire type 2 (length-delimited), which is how a nested message
			// is framed.
			case 10: {
				// Wire 1: detail
				if (detail == null) {
					detail = new Payload();
				}
				in.readMessage(detail);
				break;
			}
			default: {
				// A false return from parseUnknownField ends parsing and returns this message as
				// read so far.
				if (!ProtoUtil.parseUnknownField(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

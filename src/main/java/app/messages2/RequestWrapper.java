package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Holds a single optional payload. When it is null, computeSerializedSize() adds nothing for it and writeTo() writes nothing
 * for it.
 */
public final class RequestWrapper extends ApiRequest {
	// Proto: field(1) message Payload payload
	public Payload payload;

	public RequestWrapper() {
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

	public RequestWrapper clear() {
		payload = null;
		cachedSize = -1;
		return this;
	}

	@Override
	public RequestWrapper mergeFrom(
			final ProtoReader in) {
		while (true) {
			final int tag = in.readTag();
			if (tag == 0) break;
			switch (tag) {
			// Reuses the current payload if one exists, so repeated occurrences of field 1 share
			// one object.
			case 10: {
				// Wire 1: payload
				if (payload == null) {
					payload = new Payload();
				}
				in.readMessage(payload);
				break;
			}
			default: {
				if (!ProtoUtil.parseUnknownField(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

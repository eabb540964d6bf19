/*
 * Wraps one optional Payload message as field 1. writeTo and computeSerializedSize both skip it
 * while it is null, and mergeFrom fills it from tag-10 records.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ChildHolder extends ApiRequest {

	public Payload child;

	public ChildHolder() {
		clear();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.child != null) {
			size = size + ProtoWriter.computeMessageSize(1, this.child);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.child != null) {
			output.writeMessage(1, this.child);
		}
		super.writeTo(output);
	}

	public ChildHolder clear() {
		this.child = null;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public ChildHolder mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			} else if (tag == 10) {
				// Tag 10 is field 1 with wire type 2 (1 << 3 | 2). An existing child is reused, so
				// later field-1 records merge into the same Payload instead of replacing it.
				if (this.child == null) {
					this.child = new Payload();
				}
				r.readMessage(this.child);
			} else if (!ProtoUtil.parseUnknownField(r, tag)) {
				// When parseUnknownField returns false, reading stops and the object is returned
				// as filled so far.
				break;
			}
		}
		return this;
	}
}

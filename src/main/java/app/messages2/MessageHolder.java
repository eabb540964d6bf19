/*
 * Wraps one optional Detail message as field 1, written and sized only when non-null. parseFrom
 * creates an instance and fills it through mergeFrom. mergeFrom merges repeated field-1 records
 * into the same Detail object rather than replacing it.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class MessageHolder extends ApiRequest {

	public Detail value;

	public MessageHolder() {
		clear();
	}

	public static MessageHolder parseFrom(byte[] data) {
		return ApiRequest.mergeFromBytes(new MessageHolder(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.value != null) {
			size = size + ProtoWriter.computeMessageSize(1, this.value);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.value != null) {
			output.writeMessage(1, this.value);
		}
		super.writeTo(output);
	}

	public MessageHolder clear() {
		this.value = null;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public MessageHolder mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			}
			// Tag 10 is field 1, length-delimited. Other tags go to parseUnknownField, and a false
			// result ends parsing.
			if (tag == 10) {
				if (this.value == null) {
					this.value = new Detail();
				}
				r.readMessage(this.value);
			} else if (!ProtoUtil.parseUnknownField(r, tag)) {
				break;
			}
		}
		return this;
	}
}

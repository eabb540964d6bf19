/*
 * Message pairing an embedded Payload (field 1) with a string label (field 2). The payload is
 * written when it is non-null. The label is written only once bit 0x1 is set, which setLabel and
 * mergeFrom do, so a label left at its empty reset value is omitted.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class LabeledPayload extends ApiRequest {

	public Payload payload;

	private String label;

	private int bitField0;

	public LabeledPayload() {
		reset();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.payload != null) {
			size += ProtoWriter.computeMessageSize(1, this.payload);
		}
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeStringSize(2, this.label);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.payload != null) {
			output.writeMessage(1, this.payload);
		}
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeString(2, this.label);
		}
		super.writeTo(output);
	}

	public LabeledPayload reset() {
		this.bitField0 = 0;
		this.payload = null;
		this.label = "";
		this.cachedSize = -1;
		return this;
	}

	@Override
	public LabeledPayload mergeFrom(final ProtoReader input) {
		while (true) {
			final int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default:
					if (!ProtoUtil.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				case 10:
					// Repeated field-1 entries merge into a single Payload instance.
					if (this.payload == null) {
						this.payload = new Payload();
					}
					input.readMessage(this.payload);
					break;
				case 18:
					this.label = input.readString();
					this.bitField0 |= 0x00000001;
					break;
			}
		}
	}

	public LabeledPayload setLabel(final String label) {
		// Rejects null before the presence bit is set, so writeTo never sees a flagged null label.
		if (label == null) {
			throw new NullPointerException();
		}
		this.label = label;
		this.bitField0 |= 0x00000001;
		return this;
	}
}

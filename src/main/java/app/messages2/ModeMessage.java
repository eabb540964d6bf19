/*
 * Single-field message carrying an enum-like mode at field 1. parseFrom merges the bytes into a
 * fresh instance. The class has no setter, so the presence bit, and with it the written field,
 * comes only from a value mergeFrom accepted.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ModeMessage extends ApiRequest {

	private int mode;

	private int bitField0;

	public ModeMessage() {
		reset();
	}

	public static ModeMessage parseFrom(final byte[] data) {
		return mergeFromBytes(new ModeMessage(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// An accepted 0 also sets the bit, so it round-trips as an explicit field instead of being
		// dropped.
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt32Size(1, this.mode);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt32(1, this.mode);
		}
		super.writeTo(output);
	}

	public ModeMessage reset() {
		this.bitField0 = 0;
		this.mode = 0;
		this.cachedSize = -1;
		return this;
	}

	public int getMode() {
		return this.mode;
	}

	@Override
	public ModeMessage mergeFrom(final ProtoReader input) {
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
				case 8:
					final int mode = input.readInt32();
					// unknown enum values are ignored
					switch (mode) {
						// Only 0, 1 and 2 are stored and flagged present.
						case 1:
						case 2:
						case 0:
							this.mode = mode;
							this.bitField0 |= 0x00000001;
							break;
					}
					break;
			}
		}
	}
}

/*
 * Single int32 message at field 1, with no range filter on read. parseFrom merges bytes into a new
 * instance. The class has no setter, so value is emitted only after mergeFrom has read it.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ValueMessage extends ApiRequest {

	private int value;

	private int bitField0;

	public ValueMessage() {
		reset();
	}

	public static ValueMessage parseFrom(final byte[] data) {
		return mergeFromBytes(new ValueMessage(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// A fresh or reset instance sizes to the base-class total only, because the bit is clear.
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt32Size(1, this.value);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt32(1, this.value);
		}
		super.writeTo(output);
	}

	public ValueMessage reset() {
		this.bitField0 = 0;
		this.value = 0;
		this.cachedSize = -1;
		return this;
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public ValueMessage mergeFrom(final ProtoReader input) {
		// Loops until readTag returns 0 at end of input or parseUnknownField returns false.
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
					// Any int32 is accepted; a repeated field 1 leaves the last value read.
					this.value = input.readInt32();
					this.bitField0 |= 0x00000001;
					break;
			}
		}
	}
}

/*
 * Protobuf-style message with an enum-like int at field 1 and an embedded Session4 at field 2.
 * mergeFrom reads it, and computeSerializedSize and writeTo write it, emitting the fields in the
 * same order. Bit 0x1 of bitField0 records that kind was accepted, so a zero kind that came in on
 * the wire is still written back out.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Config extends ApiRequest {

	private int kind;

	public Session4 nested;

	private int bitField0;

	public Config() {
		reset();
	}

	public static Config parseFrom(final byte[] data) {
		return mergeFromBytes(new Config(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// kind is counted only when its presence bit is set, the same condition writeTo uses, so
		// the computed size matches the bytes written.
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt32Size(1, this.kind);
		}
		if (this.nested != null) {
			size += ProtoWriter.computeMessageSize(2, this.nested);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt32(1, this.kind);
		}
		if (this.nested != null) {
			output.writeMessage(2, this.nested);
		}
		super.writeTo(output);
	}

	public Config reset() {
		this.bitField0 = 0;
		this.kind = 0;
		this.nested = null;
		this.cachedSize = -1;
		return this;
	}

	public int getKind() {
		return this.kind;
	}

	@Override
	public Config mergeFrom(final ProtoReader input) {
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
					final int kind = input.readInt32();
					// Only 0, 1 and 2 are kept; any other value, e.g. 7, is read and dropped,
					// leaving kind and its presence bit as they were.
					switch (kind) {
						case 1:
						case 2:
						case 0:
							this.kind = kind;
							this.bitField0 |= 0x00000001;
							break;
					}
					break;
				case 18:
					// A repeated tag 18 merges into the existing Session4 rather than replacing
					// it.
					if (this.nested == null) {
						this.nested = new Session4();
					}
					input.readMessage(this.nested);
					break;
			}
		}
	}
}

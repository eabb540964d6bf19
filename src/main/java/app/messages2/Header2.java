/*
 * Message whose eight fields have no presence tracking. computeSerializedSize and writeTo include
 * every field, in field-number order, even when it still holds its reset default. mergeFrom
 * assigns each field it meets and passes other tags to parseUnknownField; level accepts only 0 to
 * 4.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Header2 extends ApiRequest {

	public long timestampMs;

	public int code;

	public long created;

	public String language;

	public String region;

	public long size;

	public int level;

	public boolean active;

	public Header2() {
		reset();
	}

	@Override
	protected int computeSerializedSize() {
		// Sum over all eight tagged fields. It must use the same field numbers and encoders as
		// writeTo; e.g. code uses the UInt32 sizer because writeTo writes it as uint32.
		return super.computeSerializedSize() + ProtoWriter.computeInt64Size(1, this.timestampMs)
				+ ProtoWriter.computeUInt32Size(2, this.code) + ProtoWriter.computeInt64Size(3, this.created)
				+ ProtoWriter.computeStringSize(4, this.language) + ProtoWriter.computeStringSize(5, this.region)
				+ ProtoWriter.computeInt64Size(6, this.size) + ProtoWriter.computeInt32Size(7, this.level)
				+ ProtoWriter.computeBoolSize(8, this.active);
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		output.writeInt64(1, this.timestampMs);
		output.writeUInt32(2, this.code);
		output.writeInt64(3, this.created);
		output.writeString(4, this.language);
		output.writeString(5, this.region);
		output.writeInt64(6, this.size);
		output.writeInt32(7, this.level);
		output.writeBool(8, this.active);
		super.writeTo(output);
	}

	public Header2 reset() {
		this.timestampMs = 0L;
		this.code = 0;
		this.created = 0L;
		// language starts as "pl", not empty, and because it is always written, that value goes on
		// the wire unless it is replaced.
		this.language = "pl";
		this.region = "";
		this.size = 0L;
		this.level = 0;
		this.active = false;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public Header2 mergeFrom(final ProtoReader input) {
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
					this.timestampMs = input.readInt64();
					break;
				case 16:
					// Read as unsigned 32-bit into a Java int, so wire values above
					// Integer.MAX_VALUE appear negative.
					this.code = input.readUInt32();
					break;
				case 24:
					this.created = input.readInt64();
					break;
				case 34:
					this.language = input.readString();
					break;
				case 42:
					this.region = input.readString();
					break;
				case 48:
					this.size = input.readInt64();
					break;
				case 56:
					final int level = input.readInt32();
					// Values outside 0 to 4 are consumed and ignored, leaving level unchanged.
					switch (level) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 0:
							this.level = level;
							break;
					}
					break;
				case 64:
					this.active = input.readBool();
					break;
			}
		}
	}
}

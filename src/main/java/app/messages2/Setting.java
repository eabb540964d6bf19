/*
 * Message with an enum-like code at field 1 and a boolean at field 2, each with its own bit in
 * bitField0 (0x1 code, 0x2 enabled). The setters and mergeFrom set the bits, and
 * computeSerializedSize and writeTo emit only flagged fields, so an explicit 0 or false is still
 * written once set.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Setting extends ApiRequest {

	private boolean enabled;

	private int code;

	private int bitField0;

	public Setting() {
		reset();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// A fresh or reset instance adds nothing here, since both bits start clear.
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt32Size(1, this.code);
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			size += ProtoWriter.computeBoolSize(2, this.enabled);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt32(1, this.code);
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			output.writeBool(2, this.enabled);
		}
		super.writeTo(output);
	}

	public Setting reset() {
		this.bitField0 = 0;
		this.code = 0;
		this.enabled = false;
		this.cachedSize = -1;
		return this;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getCode() {
		return this.code;
	}

	@Override
	public Setting mergeFrom(final ProtoReader input) {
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
					final int code = input.readInt32();
					// Only codes 0 to 5 are stored; any other value leaves code and its bit
					// unchanged.
					switch (code) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 0:
							this.code = code;
							this.bitField0 |= 0x00000001;
							break;
					}
					break;
				case 16:
					// Any boolean read from the wire is stored and flagged, false included.
					this.enabled = input.readBool();
					this.bitField0 |= 0x00000002;
					break;
			}
		}
	}

	/**
	 * Marks enabled present even for false, so setEnabled(false) writes field 2 while a fresh
	 * instance does not.
	 */
	public Setting setEnabled(final boolean enabled) {
		this.enabled = enabled;
		this.bitField0 |= 0x00000002;
		return this;
	}

	public Setting setCode(final int code) {
		this.code = code;
		this.bitField0 |= 0x00000001;
		return this;
	}
}

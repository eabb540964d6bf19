/*
 * Message combining an enum-like kind (field 1) with three embedded messages: Header3, TagEntry
 * and Profile at fields 2 to 4. kind's presence is bit 0x1 of bitField0, set by setKind or by
 * mergeFrom for values 0 to 5. The embedded messages count as present when they are non-null.
 * Session2 holds three of these in separate fields.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Operation extends ApiRequest {

	private int bitField0;

	private int kind;

	public Header3 head;

	public TagEntry middle;

	public Profile tail;

	public Operation() {
		reset();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt32Size(1, this.kind);
		}
		if (this.head != null) {
			size += ProtoWriter.computeMessageSize(2, this.head);
		}
		if (this.middle != null) {
			size += ProtoWriter.computeMessageSize(3, this.middle);
		}
		if (this.tail != null) {
			size += ProtoWriter.computeMessageSize(4, this.tail);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt32(1, this.kind);
		}
		if (this.head != null) {
			output.writeMessage(2, this.head);
		}
		if (this.middle != null) {
			output.writeMessage(3, this.middle);
		}
		if (this.tail != null) {
			output.writeMessage(4, this.tail);
		}
		super.writeTo(output);
	}

	public Operation reset() {
		this.bitField0 = 0;
		this.kind = 0;
		this.head = null;
		this.middle = null;
		this.tail = null;
		this.cachedSize = -1;
		return this;
	}

	public int getKind() {
		return this.kind;
	}

	@Override
	public Operation mergeFrom(final ProtoReader input) {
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
					// Only 0 to 5 are stored; other values are consumed and discarded.
					switch (kind) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 0:
							this.kind = kind;
							this.bitField0 |= 0x00000001;
							break;
					}
					break;
				case 18:
					// Each embedded field is created on its first occurrence, and later
					// occurrences merge into it.
					if (this.head == null) {
						this.head = new Header3();
					}
					input.readMessage(this.head);
					break;
				case 26:
					if (this.middle == null) {
						this.middle = new TagEntry();
					}
					input.readMessage(this.middle);
					break;
				case 34:
					if (this.tail == null) {
						this.tail = new Profile();
					}
					input.readMessage(this.tail);
					break;
			}
		}
	}

	/**
	 * No 0 to 5 filter is applied here: any int is stored and marked present, and writeTo will
	 * emit it.
	 */
	public Operation setKind(final int kind) {
		this.kind = kind;
		this.bitField0 |= 0x00000001;
		return this;
	}
}

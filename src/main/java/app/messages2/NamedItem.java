/*
 * Holds an int kind (field 1) and two strings, name (field 2) and label (field 3), each with a
 * presence bit in flags. computeSerializedSize and writeTo include a field only when its bit is
 * set. The setters and mergeFrom set the bits, and clear zeroes them. Parsing accepts only kind
 * values 0 to 4, while setKind stores any int.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class NamedItem extends ApiRequest {

	/**
	 * Bit 1 marks kind, bit 2 marks name and bit 4 marks label.
	 */
	private int flags;
	private int kind;
	private String name;
	private String label;

	public NamedItem() {
		clear();
	}

	public static NamedItem parseFrom(byte[] data) {
		return ApiRequest.mergeFromBytes(new NamedItem(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeInt32Size(1, this.kind);
		}
		if ((this.flags & 2) != 0) {
			size = size + ProtoWriter.computeStringSize(2, this.name);
		}
		if ((this.flags & 4) != 0) {
			size = size + ProtoWriter.computeStringSize(3, this.label);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.flags & 1) != 0) {
			output.writeInt32(1, this.kind);
		}
		if ((this.flags & 2) != 0) {
			output.writeString(2, this.name);
		}
		if ((this.flags & 4) != 0) {
			output.writeString(3, this.label);
		}
		super.writeTo(output);
	}

	public NamedItem clear() {
		this.flags = 0;
		this.kind = 0;
		this.name = "";
		this.label = "";
		this.cachedSize = -1;
		return this;
	}

	public String getName() {
		return this.name;
	}

	public String getLabel() {
		return this.label;
	}

	public int getKind() {
		return this.kind;
	}

	public NamedItem setKind(int kind) {
		this.kind = kind;
		this.flags |= 1;
		return this;
	}

	/**
	 * No null check is made; the value is stored as given and bit 2 is set.
	 */
	public NamedItem setName(String name) {
		this.name = name;
		this.flags |= 2;
		return this;
	}

	public NamedItem setLabel(String label) {
		this.label = label;
		this.flags |= 4;
		return this;
	}

	@Override
	public NamedItem mergeFrom(ProtoReader r) {
		while (true) {
			int readTag = r.readTag();
			int tag = readTag;
			if (readTag == 0) {
				break;
			} else if (tag == 8) {
				int value = r.readInt32();
				switch (value) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					this.kind = value;
					this.flags |= 1;
					break;
				}
			} else if (tag == 18) {
				this.name = r.readString();
				this.flags |= 2;
			} else if (tag != 26) {
				if (!ProtoUtil.parseUnknownField(r, tag)) {
					break;
				}
			} else {
				this.label = r.readString();
				this.flags |= 4;
			}
		}
		return this;
	}
}

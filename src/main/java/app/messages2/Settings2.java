/*
 * Holds a mode code, a repeated list of ProtoSimpleOffer items, a byte size, a title and three
 * booleans. Each scalar has its own flags bit, and computeSerializedSize and writeTo check the
 * same bits in the same field order, so the computed size matches the written bytes. mergeFrom
 * only sets values with their bits and appends to items. There are no setters, so an instance gets
 * values only by parsing. Mode values outside 0 to 6 are ignored when read.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Settings2 extends ApiRequest {

	/**
	 * Bit 1 is mode, 2 sizeBytes, 4 enabled, 8 title, 16 flagged and 32 hidden. items has no bit
	 * and is written whenever it holds non-null elements.
	 */
	private int flags;
	private int mode;
	public ProtoSimpleOffer[] items;
	private long sizeBytes;
	private boolean enabled;
	private String title;
	private boolean flagged;
	private boolean hidden;

	public Settings2() {
		clear();
	}

	public static Settings2 parseFrom(byte[] data) {
		return ApiRequest.mergeFromBytes(new Settings2(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeInt32Size(1, this.mode);
		}
		// Items are emitted as field 2, between mode and sizeBytes, keeping field-number order;
		// null elements are skipped.
		if (this.items != null && this.items.length > 0) {
			for (int i = 0;i < this.items.length;i++) {
				ProtoSimpleOffer val = this.items[i];
				if (val != null) {
					size = size + ProtoWriter.computeMessageSize(2, val);
				}
			}
		}
		if ((this.flags & 2) != 0) {
			size = size + ProtoWriter.computeInt64Size(3, this.sizeBytes);
		}
		if ((this.flags & 4) != 0) {
			size = size + ProtoWriter.computeBoolSize(4, this.enabled);
		}
		if ((this.flags & 8) != 0) {
			size = size + ProtoWriter.computeStringSize(5, this.title);
		}
		if ((this.flags & 16) != 0) {
			size = size + ProtoWriter.computeBoolSize(6, this.flagged);
		}
		if ((this.flags & 32) != 0) {
			size = size + ProtoWriter.computeBoolSize(7, this.hidden);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.flags & 1) != 0) {
			output.writeInt32(1, this.mode);
		}
		if (this.items != null && this.items.length > 0) {
			for (int i = 0;i < this.items.length;i++) {
				ProtoSimpleOffer val = this.items[i];
				if (val != null) {
					output.writeMessage(2, val);
				}
			}
		}
		if ((this.flags & 2) != 0) {
			output.writeInt64(3, this.sizeBytes);
		}
		if ((this.flags & 4) != 0) {
			output.writeBool(4, this.enabled);
		}
		if ((this.flags & 8) != 0) {
			output.writeString(5, this.title);
		}
		if ((this.flags & 16) != 0) {
			output.writeBool(6, this.flagged);
		}
		if ((this.flags & 32) != 0) {
			output.writeBool(7, this.hidden);
		}
		super.writeTo(output);
	}

	public Settings2 clear() {
		this.flags = 0;
		this.mode = 0;
		this.items = ProtoSimpleOffer.emptyArray();
		this.sizeBytes = 0;
		this.enabled = false;
		this.title = "";
		this.flagged = false;
		this.hidden = false;
		this.cachedSize = -1;
		return this;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public String getTitle() {
		return this.title;
	}

	public long getSizeBytes() {
		return this.sizeBytes;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public int getMode() {
		return this.mode;
	}

	@Override
	public Settings2 mergeFrom(ProtoReader r) {
		while (true) {
			int readTag = r.readTag();
			int tag = readTag;
			if (readTag == 0) {
				break;
			}
			switch (tag) {
			// Tag 8 is field 1, a varint. A value such as 9 is consumed but leaves mode and bit 1
			// unchanged, so a dropped mode is also not written back out.
			case 8: {
				int value = r.readInt32();
				switch (value) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					this.mode = value;
					this.flags |= 1;
					break;
				default:
					break;
				}
				break;
			}
			case 18: {
				// The run of consecutive tag-18 records is counted first. For example, 2 old items
				// plus a run of 3 yield an array of 5, with the old items at indexes 0 and 1.
				int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(r, 18);
				ProtoSimpleOffer[] newArray = new ProtoSimpleOffer[((this.items == null ? 0 : this.items.length) + arrayLength)];
				if (this.items != null) {
					System.arraycopy(this.items, 0, newArray, 0, this.items.length);
				}
				int i = this.items == null ? 0 : this.items.length;
				// The tag between elements is consumed inside the loop. The last element is read
				// after it, so the tag following the run stays for the outer loop.
				while (true) {
					if (i >= newArray.length - 1) {
						break;
					}
					newArray[i] = new ProtoSimpleOffer();
					r.readMessage(newArray[i]);
					r.readTag();
					i++;
				}
				newArray[newArray.length - 1] = new ProtoSimpleOffer();
				r.readMessage(newArray[newArray.length - 1]);
				this.items = newArray;
				break;
			}
			case 24: {
				this.sizeBytes = r.readInt64();
				this.flags |= 2;
				break;
			}
			// Tags 32, 48 and 56 are fields 4, 6 and 7 as varints read as booleans. Tag 42 is
			// field 5, a length-delimited string.
			case 32: {
				this.enabled = r.readBool();
				this.flags |= 4;
				break;
			}
			case 42: {
				this.title = r.readString();
				this.flags |= 8;
				break;
			}
			case 48: {
				this.flagged = r.readBool();
				this.flags |= 16;
				break;
			}
			case 56: {
				this.hidden = r.readBool();
				this.flags |= 32;
				break;
			}
			default: {
				// A tag that parseUnknownField rejects returns the object with whatever fields
				// were read before it.
				if (!ProtoUtil.parseUnknownField(r, tag)) {
					return this;
				} else {
					continue;
				}
			}
			}
		}
		return this;
	}
}

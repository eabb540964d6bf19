/*
 * Message with an enum-like kind, a repeated int list, two strings and a 64-bit stamp. Fields 1,
 * 3, 4 and 5 each have a bit in bitField0 (0x1 kind, 0x2 title, 0x4 summary, 0x8 stamp), set by
 * the setters and by mergeFrom. computeSerializedSize and writeTo emit one of these fields only
 * when its bit is set, while values is emitted whenever it is non-empty. mergeFrom appends to
 * values rather than replacing it, and it accepts both the one-tag-per-element and the packed
 * encodings.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Detail extends ApiRequest {

	private int kind;

	/**
	 * Field 2. reset points it at the library's empty array, and mergeFrom grows it by copying
	 * into a new, larger array rather than editing it in place.
	 */
	public int[] values;

	private String title;

	private String summary;

	private long stamp;

	private int bitField0;

	public Detail() {
		reset();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt32Size(1, this.kind);
		}
		if (this.values != null && this.values.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.values.length; ++i) {
				dataSize += ProtoWriter.computeInt32SizeNoTag(this.values[i]);
			}
			// Each element carries its own one-byte tag (16), hence 1 * length. For example,
			// values {1, 300} give 1 + 2 = 3 data bytes plus 2 tag bytes, which is 5.
			size = size + dataSize + 1 * this.values.length;
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			size += ProtoWriter.computeStringSize(3, this.title);
		}
		if ((this.bitField0 & 0x00000004) != 0) {
			size += ProtoWriter.computeStringSize(4, this.summary);
		}
		if ((this.bitField0 & 0x00000008) != 0) {
			size += ProtoWriter.computeInt64Size(5, this.stamp);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt32(1, this.kind);
		}
		// Written unpacked, one tag per element, which matches the per-element tag byte counted in
		// computeSerializedSize.
		if (this.values != null && this.values.length > 0) {
			for (int i = 0; i < this.values.length; ++i) {
				output.writeInt32(2, this.values[i]);
			}
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			output.writeString(3, this.title);
		}
		if ((this.bitField0 & 0x00000004) != 0) {
			output.writeString(4, this.summary);
		}
		if ((this.bitField0 & 0x00000008) != 0) {
			output.writeInt64(5, this.stamp);
		}
		super.writeTo(output);
	}

	public Detail reset() {
		this.bitField0 = 0;
		this.kind = 0;
		this.values = ProtoUtil.EMPTY_INT_ARRAY;
		this.title = "";
		this.summary = "";
		this.stamp = 0L;
		this.cachedSize = -1;
		return this;
	}

	public String getTitle() {
		return this.title;
	}

	public String getSummary() {
		return this.summary;
	}

	public int getKind() {
		return this.kind;
	}

	public long getStamp() {
		return this.stamp;
	}

	public Detail setKind(int kind) {
		this.kind = kind;
		this.bitField0 |= 0x00000001;
		return this;
	}

	public Detail setTitle(String title) {
		this.title = title;
		this.bitField0 |= 0x00000002;
		return this;
	}

	public Detail setSummary(String summary) {
		this.summary = summary;
		this.bitField0 |= 0x00000004;
		return this;
	}

	public Detail setStamp(long stamp) {
		this.stamp = stamp;
		this.bitField0 |= 0x00000008;
		return this;
	}

	@Override
	public Detail mergeFrom(final ProtoReader input) {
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
					switch (kind) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 0:
							this.kind = kind;
							this.bitField0 |= 0x00000001;
							break;
					}
					break;
				case 16: {
					// The loop below reads arrayLength values, consuming the tag between values
					// but not after the last, so this relies on arrayLength counting consecutive
					// tag-16 entries starting at the current one.
					final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 16);
					// New array = old contents + new entries. For example, with 2 existing values
					// and arrayLength 3, the length is 5; the loop fills indices 2 and 3, and the
					// line after it fills index 4.
					final int[] values = new int[((this.values == null) ? 0 : this.values.length) + arrayLength];
					if (this.values != null) {
						System.arraycopy(this.values, 0, values, 0, this.values.length);
					}
					for (int i = values.length - arrayLength; i < values.length - 1; ++i) {
						values[i] = input.readInt32();
						input.readTag();
					}
					values[values.length - 1] = input.readInt32();
					this.values = values;
					break;
				}
				case 18: {
					// packed encoding: count the elements first, then rewind and read them
					final int length = input.readRawVarint32();
					// Bounds reads to the packed payload, so the counting loop stops exactly at
					// its end.
					final int limit = input.pushLimit(length);
					int arrayLength = 0;
					final int startPosition = input.getPosition();
					while (input.getBytesUntilLimit() > 0) {
						input.readInt32();
						++arrayLength;
					}
					// Counting consumed the payload bytes; rewinding lets the second pass read the
					// same values into the array.
					input.rewindToPosition(startPosition);
					final int[] values2 = new int[((this.values == null) ? 0 : this.values.length) + arrayLength];
					if (this.values != null) {
						System.arraycopy(this.values, 0, values2, 0, this.values.length);
					}
					// With 1 existing value and 3 packed values, values2 has length 4 and indices
					// 1 to 3 are filled.
					for (int j = values2.length - arrayLength; j < values2.length; ++j) {
						values2[j] = input.readInt32();
					}
					this.values = values2;
					// Restores the enclosing limit once the packed payload has been consumed.
					input.popLimit(limit);
					break;
				}
				case 26:
					this.title = input.readString();
					this.bitField0 |= 0x00000002;
					break;
				case 34:
					this.summary = input.readString();
					this.bitField0 |= 0x00000004;
					break;
				case 40:
					this.stamp = input.readInt64();
					this.bitField0 |= 0x00000008;
					break;
			}
		}
	}
}

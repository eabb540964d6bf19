/*
 * Holds a repeated list of token type codes (field 1) and an optional text string (field 2,
 * presence bit 1). Writing always uses one tag per code. mergeFrom accepts both the packed form
 * (tag 10) and the one-tag-per-value form (tag 8), and in each case appends the kept codes after
 * any already held. clear sets tokenTypes to ProtoUtil.EMPTY_INT_ARRAY.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TokenList extends ApiRequest {

	private int flags;
	public int[] tokenTypes;
	private String text;

	public TokenList() {
		clear();
	}

	public static TokenList parseFrom(byte[] data) {
		return ApiRequest.mergeFromBytes(new TokenList(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.tokenTypes != null && this.tokenTypes.length > 0) {
			int dataSize = 0;
			for (int i = 0;i < this.tokenTypes.length;i++) {
				dataSize = dataSize + ProtoWriter.computeInt32SizeNoTag(this.tokenTypes[i]);
			}
			// Field 1 as a varint has tag 8, which fits in one byte, so each element adds one tag
			// byte. For example, codes {1, 5} cost 2 data bytes plus 2 tag bytes.
			size = size + dataSize + (1 * this.tokenTypes.length);
		}
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeStringSize(2, this.text);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.tokenTypes != null && this.tokenTypes.length > 0) {
			for (int i = 0;i < this.tokenTypes.length;i++) {
				// Codes are written unpacked, one tag-8 record each, which is the form case 8
				// reads back.
				output.writeInt32(1, this.tokenTypes[i]);
			}
		}
		if ((this.flags & 1) != 0) {
			output.writeString(2, this.text);
		}
		super.writeTo(output);
	}

	public TokenList clear() {
		this.flags = 0;
		this.tokenTypes = ProtoUtil.EMPTY_INT_ARRAY;
		this.text = "";
		this.cachedSize = -1;
		return this;
	}

	public String getText() {
		return this.text;
	}

	public TokenList setText(String text) {
		this.text = text;
		this.flags |= 1;
		return this;
	}

	@Override
	public TokenList mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			}
			switch (tag) {
			case 10: {
				// Packed values: count the accepted ones, then rewind and copy them.
				int lim = r.pushLimit(r.readRawVarint32());
				// The length prefix bounds reading to this packed run, and the start position is
				// saved so the second pass can reread the same bytes.
				int start = r.getPosition();
				int count = 0;
				while (r.getBytesUntilLimit() > 0) {
					int value = r.readInt32();
					switch (value) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						count++;
						break;
					default:
						break;
					}
				}
				// With no accepted codes the array is left as it was. Otherwise, e.g. 3 held codes
				// and a payload {2, 12, 4} give a 5-element array ending in 2, 4.
				if (count != 0) {
					r.rewindToPosition(start);
					int i2 = this.tokenTypes == null ? 0 : this.tokenTypes.length;
					int[] newArray = new int[(count + i2)];
					if (i2 != 0) {
						System.arraycopy(this.tokenTypes, 0, newArray, 0, i2);
					}
					while (r.getBytesUntilLimit() > 0) {
						int value = r.readInt32();
						switch (value) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
							newArray[i2] = value;
							i2++;
							break;
						default:
							break;
						}
					}
					this.tokenTypes = newArray;
				}
				// Restores the outer limit so parsing continues after the packed run.
				r.popLimit(lim);
				break;
			}
			case 8: {
				// Unpacked values: out-of-range values are dropped.
				int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(r, 8);
				int i = 0;
				int[] values = new int[arrayLength];
				// The first tag was already read by the outer loop, so a tag is consumed only
				// before the second and later values.
				for (int i3 = 0;i3 < arrayLength;i3++) {
					if (i3 != 0) {
						r.readTag();
					}
					int value = r.readInt32();
					switch (value) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						values[i] = value;
						i++;
						break;
					default:
						break;
					}
				}
				if (i != 0) {
					int j = this.tokenTypes == null ? 0 : this.tokenTypes.length;
					// When nothing was held and no value was dropped, values is already exactly
					// sized and is used directly. Otherwise a combined array is built: e.g. 2 held
					// codes plus 3 kept out of 4 read give 5.
					if (j != 0 || i != arrayLength) {
						int[] newArray2 = new int[(j + i)];
						if (j != 0) {
							System.arraycopy(this.tokenTypes, 0, newArray2, 0, j);
						}
						System.arraycopy(values, 0, newArray2, j, i);
						this.tokenTypes = newArray2;
						break;
					} else {
						this.tokenTypes = values;
						break;
					}
				} else {
					break;
				}
			}
			case 18:
				this.text = r.readString();
				this.flags |= 1;
				break;
			default:
				// parseUnknownField returning false ends parsing with what was read so far.
				if (!ProtoUtil.parseUnknownField(r, tag)) {
					return this;
				}
				break;
			}
		}
		return this;
	}
}

package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Mixed message: info is absent when null, and title, author and summary are always counted and
 * written, even when empty. Version uses presence bit 0 although it is field 5.
 */
public final class Document extends ApiRequest {
		// Bit set of the optional fields that have been assigned
		private int presenceBits;
	// Proto: field(1) message Header2 info
	public Header2 info;
	// Proto: field(2) string title
	public String title;
	// Proto: field(3) string author
	public String author;
	// Proto: field(4) string summary
	public String summary;
		// Proto: presence(5) int32 version
		private int version;
	// Proto: field(6) repeated message KeyValueBlob entries
	public KeyValueBlob[] entries;
	
		public Document() {
			clear();
		}
	
		@Override
		protected int computeSerializedSize() {
			int sz = super.computeSerializedSize();
			if (info != null) {
				sz += ProtoWriter.computeMessageSize(1, info);
			}
			sz += ProtoWriter.computeStringSize(2, title);
			sz += ProtoWriter.computeStringSize(3, author);
			sz += ProtoWriter.computeStringSize(4, summary);
			if ((presenceBits & (1 << 0)) != 0) sz += ProtoWriter.computeInt32Size(5, version);
			// Null slots in entries are skipped here and in writeTo() alike, so size and output stay in
			// step.
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					final KeyValueBlob value = entries[i];
					if (value != null) {
						sz += ProtoWriter.computeMessageSize(6, value);
					}
				}
			}
			return sz;
		}
	
		@Override
		public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
			if (info != null) {
				out.writeMessage(1, info);
			}
			out.writeString(2, title);
			out.writeString(3, author);
			out.writeString(4, summary);
			if ((presenceBits & (1 << 0)) != 0) out.writeInt32(5, version);
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					final KeyValueBlob value = entries[i];
					if (value != null) {
						out.writeMessage(6, value);
					}
				}
			}
			super.writeTo(out);
		}
	
		public Document clear() {
			presenceBits = 0;
			info = null;
			title = "";
			author = "";
			summary = "";
			version = 0;
			// Starts from the shared empty array, so the first batch of entries copies nothing.
			entries = KeyValueBlob.emptyArray();
			cachedSize = -1;
			return this;
		}
	
		@Override
		public Document mergeFrom(
				final ProtoReader in) {
			while (true) {
				final int tag = in.readTag();
				if (tag == 0) break;
				switch (tag) {
				case 10: {
					// Wire 1: info
					if (info == null) {
						info = new Header2();
					}
					in.readMessage(info);
					break;
				}

				case 18: {
					// Wire 2: title
					title = in.readString();
					break;
				}

				case 26: {
					// Wire 3: author
					author = in.readString();
					break;
				}

				case 34: {
					// Wire 4: summary
					summary = in.readString();
					break;
				}

				// Version arrives on tag 40 = 5<<3|0. A value other than 0 or 1 leaves both
				// version and its bit unchanged.
				case 40: {
					int enumValue;
					enumValue = in.readInt32();
					// Only the values 0 and 1 are accepted; others are ignored
					switch (enumValue) {
					case 0:
					case 1:
						// Wire 5: version
						version = enumValue;
						presenceBits |= (1 << 0);
						break;
					default:
						break;
					}
					break;
				}

				// Tag 50 = 6<<3|2. Each batch is appended after existing entries. For example,
				// with 2 entries held and a count of 3, the new array has 5 slots and indexes 2 to
				// 4 are filled.
				case 50: {
					// Wire 6: entries
					final int repeatedCount = ProtoUtil.getRepeatedFieldArrayLength(
							in, tag);
					int idx = entries == null ? 0 : entries.length;
					final KeyValueBlob[] newArray = new KeyValueBlob[idx + repeatedCount];
					if (idx != 0) {
						System.arraycopy(entries, 0, newArray, 0, idx);
					}
					// Every element except the last is followed by in.readTag(), the same call the outer
					// loop uses, so the final element leaves that call to the loop.
					for (; idx < newArray.length - 1; ++idx) {
						newArray[idx] = new KeyValueBlob();
						in.readMessage(newArray[idx]);
						in.readTag();
					}
					// Last one without readTag.
					newArray[idx] = new KeyValueBlob();
					in.readMessage(newArray[idx]);
					entries = newArray;
					break;
				}

				default: {
					if (!ProtoUtil.parseUnknownField(in, tag)) return this;
					break;
				}
				}
			}
			return this;
		}

		/**
		 * Accepts any int. The 0-or-1 filter applies only when parsing.
		 */
		public Document setVersion(final int enumValue) {
			version = enumValue;
			presenceBits |= (1 << 0);
			return this;
		}
}

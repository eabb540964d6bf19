/*
 * Parses, sizes and writes eight optional fields: name, timestamp, count, offset, label, enabled,
 * region and tag. mergeFrom marks each field it reads in presenceBits, and each setter marks its
 * own bit. In this class timestamp and tag get values only from mergeFrom, since setters exist for
 * the other six fields only. The class has no getters, so values leave it only through writeTo.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Message with eight optional fields. Bit n-1 of presenceBits marks field n as set, and only
 * marked fields are counted in computeSerializedSize() and written in writeTo().
 */
public final class SearchRequest extends ApiRequest {
		// Bit set of the optional fields that have been assigned
		private int presenceBits;
		// Proto: presence(1) string name
		private String name;
		// Proto: presence(2) int64 timestamp
		private long timestamp;
		// Proto: presence(3) uint32 count
		private int count;
		// Proto: presence(4) int64 offset
		private long offset;
		// Proto: presence(5) string label
		private String label;
		// Proto: presence(6) bool enabled
		private boolean enabled;
		// Proto: presence(7) string region
		private String region;
		// Proto: presence(8) string tag
		private String tag;
	
		public SearchRequest() {
			clear();
		}
	
		@Override
		protected int computeSerializedSize() {
			int sz = super.computeSerializedSize();
			if ((presenceBits & (1 << 0)) != 0) sz += ProtoWriter.computeStringSize(1, name);
			if ((presenceBits & (1 << 1)) != 0) sz += ProtoWriter.computeInt64Size(2, timestamp);
			// count is a uint32 held in a Java int, and it is sized and written with the UInt32
			// calls that match readUInt32 in mergeFrom.
			if ((presenceBits & (1 << 2)) != 0) sz += ProtoWriter.computeUInt32Size(3, count);
			if ((presenceBits & (1 << 3)) != 0) sz += ProtoWriter.computeInt64Size(4, offset);
			if ((presenceBits & (1 << 4)) != 0) sz += ProtoWriter.computeStringSize(5, label);
			if ((presenceBits & (1 << 5)) != 0) sz += ProtoWriter.computeBoolSize(6, enabled);
			if ((presenceBits & (1 << 6)) != 0) sz += ProtoWriter.computeStringSize(7, region);
			if ((presenceBits & (1 << 7)) != 0) sz += ProtoWriter.computeStringSize(8, tag);
			return sz;
		}
	
		@Override
		public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
			// writeTo checks the same bits in the same order as computeSerializedSize, which keeps
			// the measured size equal to the bytes produced.
			if ((presenceBits & (1 << 0)) != 0) out.writeString(1, name);
			if ((presenceBits & (1 << 1)) != 0) out.writeInt64(2, timestamp);
			if ((presenceBits & (1 << 2)) != 0) out.writeUInt32(3, count);
			if ((presenceBits & (1 << 3)) != 0) out.writeInt64(4, offset);
			if ((presenceBits & (1 << 4)) != 0) out.writeString(5, label);
			if ((presenceBits & (1 << 5)) != 0) out.writeBool(6, enabled);
			if ((presenceBits & (1 << 6)) != 0) out.writeString(7, region);
			if ((presenceBits & (1 << 7)) != 0) out.writeString(8, tag);
			super.writeTo(out);
		}
	
		public SearchRequest clear() {
			presenceBits = 0;
			name = "";
			timestamp = 0L;
			count = 0;
			offset = 0L;
			label = "";
			enabled = false;
			region = "";
			tag = "";
			cachedSize = -1;
			return this;
		}
	
		@Override
		public SearchRequest mergeFrom(
				final ProtoReader in) {
			while (true) {
				// This local tag hides the field of the same name for the whole loop, so the field
				// must be written as this.tag here.
				final int tag = in.readTag();
				if (tag == 0) break;
				switch (tag) {
				// Length-delimited strings use wire type 2 (tags 10, 42, 58, 66), and the varints
				// use type 0 (tags 16, 24, 32, 48). For example, 66 is (8 << 3) | 2.
				case 10: {
					// Wire 1: name
					name = in.readString();
					presenceBits |= (1 << 0);
					break;
				}

				case 16: {
					// Wire 2: timestamp
					timestamp = in.readInt64();
					presenceBits |= (1 << 1);
					break;
				}

				case 24: {
					// Wire 3: count
					count = in.readUInt32();
					presenceBits |= (1 << 2);
					break;
				}

				case 32: {
					// Wire 4: offset
					offset = in.readInt64();
					presenceBits |= (1 << 3);
					break;
				}

				case 42: {
					// Wire 5: label
					label = in.readString();
					presenceBits |= (1 << 4);
					break;
				}

				case 48: {
					// Wire 6: enabled
					enabled = in.readBool();
					presenceBits |= (1 << 5);
					break;
				}

				case 58: {
					// Wire 7: region
					region = in.readString();
					presenceBits |= (1 << 6);
					break;
				}

				case 66: {
					// Wire 8: tag
					this.tag = in.readString();
					presenceBits |= (1 << 7);
					break;
				}

				default: {
					// If parseUnknownField returns false, the method returns with whatever fields
					// were already read and marked.
					if (!ProtoUtil.parseUnknownField(in, tag)) return this;
					break;
				}
				}
			}
			return this;
		}

		public SearchRequest setRegion(final String value) {
			// Null is refused, so a marked string field always has a String for computeStringSize
			// and writeString.
			if (value == null) throw new NullPointerException();
			region = value;
			presenceBits |= (1 << 6);
			return this;
		}

		public SearchRequest setOffset(final long value) {
			offset = value;
			presenceBits |= (1 << 3);
			return this;
		}

		public SearchRequest setCount(final int value) {
			// For example, on a new instance setCount(7) sets presenceBits to 4, so only field 3
			// is sized and written.
			count = value;
			presenceBits |= (1 << 2);
			return this;
		}

		public SearchRequest setEnabled(final boolean value) {
			enabled = value;
			presenceBits |= (1 << 5);
			return this;
		}

		public SearchRequest setLabel(final String value) {
			if (value == null) throw new NullPointerException();
			label = value;
			presenceBits |= (1 << 4);
			return this;
		}

		public SearchRequest setName(final String value) {
			if (value == null) throw new NullPointerException();
			name = value;
			presenceBits |= (1 << 0);
			return this;
		}
}

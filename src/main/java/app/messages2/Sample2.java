/*
 * Holds four optional scalar fields: timestamp, label, count and offset. Each has a presence bit
 * numbered one below its field number, so timestamp is bit 0 and offset is bit 3. The setters and
 * mergeFrom set the bits, clear resets them along with the values, and computeSerializedSize and
 * writeTo emit only marked fields. The getters return the stored value, which is 0 or "" when
 * unset. emptyArray shares one zero-length Sample2 array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Sample2 extends ApiRequest {
		// Bit set of the optional fields that have been assigned
		private int presenceBits;
		// Proto: presence(1) int64 timestamp
		private long timestamp;
		// Proto: presence(2) string label
		private String label;
		// Proto: presence(3) int32 count
		private int count;
		// Proto: presence(4) int64 offset
		private long offset;
	
		public Sample2() {
			clear();
		}
	
		private static volatile Sample2[] emptyArrayCache;

		/** Lazily initializes and returns a shared instance of an empty array. */
		public static Sample2[] emptyArray() {
			// The volatile field and the second check under ProtoLock.LOCK let many threads call
			// this while the array is created once.
			if (emptyArrayCache == null) {
				synchronized (ProtoLock.LOCK) {
					if (emptyArrayCache == null) {
						emptyArrayCache = new Sample2[0];
					}
				}
			}
			return emptyArrayCache;
		}

		@Override
		protected int computeSerializedSize() {
			int sz = super.computeSerializedSize();
			// For example, setTimestamp(0) then setCount(3) gives presenceBits = 1 | 4 = 5. Fields
			// 1 and 3 are then counted, even though timestamp is 0, and fields 2 and 4 are
			// skipped.
			if ((presenceBits & (1 << 0)) != 0) sz += ProtoWriter.computeInt64Size(1, timestamp);
			if ((presenceBits & (1 << 1)) != 0) sz += ProtoWriter.computeStringSize(2, label);
			if ((presenceBits & (1 << 2)) != 0) sz += ProtoWriter.computeInt32Size(3, count);
			if ((presenceBits & (1 << 3)) != 0) sz += ProtoWriter.computeInt64Size(4, offset);
			return sz;
		}
	
		@Override
		public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
			if ((presenceBits & (1 << 0)) != 0) out.writeInt64(1, timestamp);
			if ((presenceBits & (1 << 1)) != 0) out.writeString(2, label);
			if ((presenceBits & (1 << 2)) != 0) out.writeInt32(3, count);
			if ((presenceBits & (1 << 3)) != 0) out.writeInt64(4, offset);
			super.writeTo(out);
		}
	
		public Sample2 clear() {
			presenceBits = 0;
			timestamp = 0L;
			label = "";
			count = 0;
			offset = 0L;
			cachedSize = -1;
			return this;
		}

		public String getLabel() {
			return label;
		}

		public long getOffset() {
			return offset;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public int getCount() {
			return count;
		}
	
		@Override
		public Sample2 mergeFrom(
				final ProtoReader in) {
			while (true) {
				final int tag = in.readTag();
				if (tag == 0) break;
				switch (tag) {
				// Tag 8 is (1 << 3) | 0, a varint for field 1. Tag 18 is field 2 as a
				// length-delimited string, and 24 and 32 are varints for fields 3 and 4.
				case 8: {
					// Wire 1: timestamp
					timestamp = in.readInt64();
					presenceBits |= (1 << 0);
					break;
				}

				case 18: {
					// Wire 2: label
					label = in.readString();
					presenceBits |= (1 << 1);
					break;
				}

				case 24: {
					// Wire 3: count
					count = in.readInt32();
					presenceBits |= (1 << 2);
					break;
				}

				case 32: {
					// Wire 4: offset
					offset = in.readInt64();
					presenceBits |= (1 << 3);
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

		public Sample2 setLabel(final String value) {
			// Null is refused so that a marked label always has a String to size and write.
			if (value == null) throw new NullPointerException();
			label = value;
			presenceBits |= (1 << 1);
			return this;
		}

		public Sample2 setOffset(final long value) {
			offset = value;
			presenceBits |= (1 << 3);
			return this;
		}

		public Sample2 setTimestamp(final long value) {
			timestamp = value;
			presenceBits |= (1 << 0);
			return this;
		}

		public Sample2 setCount(final int value) {
			count = value;
			presenceBits |= (1 << 2);
			return this;
		}
}

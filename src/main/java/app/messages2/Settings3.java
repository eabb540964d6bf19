/*
 * Stores six optional fields: host, path and scheme as strings, port as int32, and secure and
 * cacheable as bools. Their presence bits are 0 to 5 in field order. mergeFrom and the setters
 * mark bits, clear zeroes every bit and value, and computeSerializedSize and writeTo emit only
 * marked fields in field order. secure and cacheable can be assigned only through mergeFrom,
 * because the four setters cover host, path, scheme and port. The class has no getters.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Settings3 extends ApiRequest {
		// Bit set of the optional fields that have been assigned
		private int presenceBits;
		// Proto: presence(1) string host
		private String host;
		// Proto: presence(2) string path
		private String path;
		// Proto: presence(3) string scheme
		private String scheme;
		// Proto: presence(4) int32 port
		private int port;
		// Proto: presence(5) bool secure
		private boolean secure;
		// Proto: presence(6) bool cacheable
		private boolean cacheable;
	
		public Settings3() {
			clear();
		}
	
		@Override
		protected int computeSerializedSize() {
			int sz = super.computeSerializedSize();
			if ((presenceBits & (1 << 0)) != 0) sz += ProtoWriter.computeStringSize(1, host);
			if ((presenceBits & (1 << 1)) != 0) sz += ProtoWriter.computeStringSize(2, path);
			if ((presenceBits & (1 << 2)) != 0) sz += ProtoWriter.computeStringSize(3, scheme);
			// port is counted with the int32 size routine, matching writeInt32 in writeTo and
			// readInt32 in mergeFrom.
			if ((presenceBits & (1 << 3)) != 0) sz += ProtoWriter.computeInt32Size(4, port);
			if ((presenceBits & (1 << 4)) != 0) sz += ProtoWriter.computeBoolSize(5, secure);
			if ((presenceBits & (1 << 5)) != 0) sz += ProtoWriter.computeBoolSize(6, cacheable);
			return sz;
		}
	
		@Override
		public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
			if ((presenceBits & (1 << 0)) != 0) out.writeString(1, host);
			if ((presenceBits & (1 << 1)) != 0) out.writeString(2, path);
			if ((presenceBits & (1 << 2)) != 0) out.writeString(3, scheme);
			if ((presenceBits & (1 << 3)) != 0) out.writeInt32(4, port);
			if ((presenceBits & (1 << 4)) != 0) out.writeBool(5, secure);
			if ((presenceBits & (1 << 5)) != 0) out.writeBool(6, cacheable);
			super.writeTo(out);
		}
	
		public Settings3 clear() {
			presenceBits = 0;
			host = "";
			path = "";
			scheme = "";
			port = 0;
			secure = false;
			cacheable = false;
			cachedSize = -1;
			return this;
		}
	
		@Override
		public Settings3 mergeFrom(
				final ProtoReader in) {
			while (true) {
				final int tag = in.readTag();
				if (tag == 0) break;
				switch (tag) {
				case 10: {
					// Wire 1: host
					host = in.readString();
					presenceBits |= (1 << 0);
					break;
				}

				case 18: {
					// Wire 2: path
					path = in.readString();
					presenceBits |= (1 << 1);
					break;
				}

				case 26: {
					// Wire 3: scheme
					scheme = in.readString();
					presenceBits |= (1 << 2);
					break;
				}

				// Tag 32 is (4 << 3) | 0, a varint for field 4.
				case 32: {
					int enumValue;
					enumValue = in.readInt32();
					// Only the values 0 and 1 are accepted; others are ignored
					switch (enumValue) {
					case 0:
					case 1:
						// Wire 4: port
						port = enumValue;
						presenceBits |= (1 << 3);
						break;
					// A rejected value leaves port and bit 3 unchanged, so a value accepted
					// earlier in the same stream is kept.
					default:
						break;
					}
					break;
				}

				// Tags 40 and 48 are fields 5 and 6 as varints, read as bools.
				case 40: {
					// Wire 5: secure
					secure = in.readBool();
					presenceBits |= (1 << 4);
					break;
				}

				case 48: {
					// Wire 6: cacheable
					cacheable = in.readBool();
					presenceBits |= (1 << 5);
					break;
				}

				default: {
					// A false result from parseUnknownField returns this message with the fields
					// parsed up to that point.
					if (!ProtoUtil.parseUnknownField(in, tag)) return this;
					break;
				}
				}
			}
			return this;
		}

		public Settings3 setScheme(final String value) {
			if (value == null) throw new NullPointerException();
			scheme = value;
			presenceBits |= (1 << 2);
			return this;
		}

		public Settings3 setHost(final String value) {
			if (value == null) throw new NullPointerException();
			host = value;
			// Subtraction binds tighter than <<, so 1 << 1 - 1 is 1 << 0, which is 1.
			presenceBits |= (1 << 1 - 1); // bit 0
			return this;
		}

		public Settings3 setPort(final int enumValue) {
			// setPort stores any int without the 0-or-1 filter that mergeFrom applies to field 4.
			port = enumValue;
			presenceBits |= (1 << 4 - 1); // bit 3
			return this;
		}

		public Settings3 setPath(final String value) {
			if (value == null) throw new NullPointerException();
			path = value;
			// This evaluates as 1 << (2 - 1), which is 2, the bit that computeSerializedSize and
			// writeTo test for path.
			presenceBits |= (1 << 2 - 1); // bit 1
			return this;
		}
}

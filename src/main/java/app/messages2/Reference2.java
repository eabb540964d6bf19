/*
 * Holds a public, nullable Payload meta (field 1) and two private strings, kind (field 2) and ref
 * (field 3). Bits 0 and 1 of presenceBits record whether kind and ref were set. The setters and
 * mergeFrom set those bits, clear zeroes them, and only marked strings are sized and written. The
 * getters return the stored string, which is "" when unset, so a getter alone cannot tell an unset
 * field from one set to "".
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Reference2 extends ApiRequest {
		// Bit set of the optional fields that have been assigned
		private int presenceBits;
	// Proto: field(1) message Payload meta
	public Payload meta;
		// Proto: presence(2) string kind
		private String kind;
		// Proto: presence(3) string ref
		private String ref;
	
		public Reference2() {
			clear();
		}
	
		@Override
		protected int computeSerializedSize() {
			int sz = super.computeSerializedSize();
			if (meta != null) {
				sz += ProtoWriter.computeMessageSize(1, meta);
			}
			// For example, after only setRef("x"), presenceBits is 2. The bit 0 test fails and
			// only field 3 is counted, plus meta if it is non-null.
			if ((presenceBits & (1 << 0)) != 0) sz += ProtoWriter.computeStringSize(2, kind);
			if ((presenceBits & (1 << 1)) != 0) sz += ProtoWriter.computeStringSize(3, ref);
			return sz;
		}
	
		@Override
		public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
			if (meta != null) {
				out.writeMessage(1, meta);
			}
			if ((presenceBits & (1 << 0)) != 0) out.writeString(2, kind);
			if ((presenceBits & (1 << 1)) != 0) out.writeString(3, ref);
			super.writeTo(out);
		}
	
		public Reference2 clear() {
			presenceBits = 0;
			meta = null;
			kind = "";
			ref = "";
			cachedSize = -1;
			return this;
		}
	
		@Override
		public Reference2 mergeFrom(
				final ProtoReader in) {
			while (true) {
				final int tag = in.readTag();
				if (tag == 0) break;
				switch (tag) {
				case 10: {
					// Wire 1: meta
					if (meta == null) {
						meta = new Payload();
					}
					in.readMessage(meta);
					break;
				}

				case 18: {
					// Wire 2: kind
					kind = in.readString();
					// The bit is set even when the string read is empty, so an explicit "" on the
					// wire is written back out.
					presenceBits |= (1 << 0);
					break;
				}

				case 26: {
					// Wire 3: ref
					ref = in.readString();
					presenceBits |= (1 << 1);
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

		public String getKind() {
			return kind;
		}

		public String getRef() {
			return ref;
		}

		public Reference2 setRef(final String value) {
			// Null is rejected so that a marked field always holds a String for computeStringSize
			// and writeString.
			if (value == null) throw new NullPointerException();
			ref = value;
			presenceBits |= (1 << 1);
			return this;
		}

		public Reference2 setKind(final String value) {
			if (value == null) throw new NullPointerException();
			kind = value;
			presenceBits |= (1 << 0);
			return this;
		}
}

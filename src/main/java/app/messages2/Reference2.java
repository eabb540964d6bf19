package app.messages2;

/**
 * Mixes two schemes: meta is absent when null, while kind and ref use presenceBits. Bit 0 is field
 * 2 and bit 1 is field 3, so the bit index is the field number minus two.
 */
public final class Reference2 extends i6.e_2 {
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
		protected int b() {
			int sz = super.b();
			if (meta != null) {
				sz += i6.b_2.n(1, meta);
			}
			if ((presenceBits & (1 << 0)) != 0) sz += i6.b_2.r(2, kind);
			if ((presenceBits & (1 << 1)) != 0) sz += i6.b_2.r(3, ref);
			return sz;
		}
	
		@Override
		public void j(i6.b_2 out) throws i6.b_2.a_2 {
			if (meta != null) {
				out.R(1, meta);
			}
			if ((presenceBits & (1 << 0)) != 0) out.b0(2, kind);
			if ((presenceBits & (1 << 1)) != 0) out.b0(3, ref);
			super.j(out);
		}
	
		public Reference2 clear() {
			presenceBits = 0;
			meta = null;
			kind = "";
			ref = "";
			a = -1;
			return this;
		}
	
		@Override
		public Reference2 e(
				final i6.a_2 in) {
			while (true) {
				final int tag = in.v();
				if (tag == 0) break;
				switch (tag) {
				// An existing meta is reused, so a repeated field 1 goes into the same object.
				case 10: {
					// Wire 1: meta
					if (meta == null) {
						meta = new Payload();
					}
					in.n(meta);
					break;
				}

				case 18: {
					// Wire 2: kind
					kind = in.u();
					presenceBits |= (1 << 0);
					break;
				}

				case 26: {
					// Wire 3: ref
					ref = in.u();
					presenceBits |= (1 << 1);
					break;
				}

				// A false result ends parsing and returns what was read so far.
				default: {
					if (!i6.g_2.e(in, tag)) return this;
					break;
				}
				}
			}
			return this;
		}

		/**
		 * Null is rejected so ref is never null when written.
		 */
		public String getKind() {
			return kind;
		}

		public String getRef() {
			return ref;
		}

		public Reference2 setRef(final String value) {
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

package app.messages2;

/**
 * Message with eight optional fields. Bit n-1 of presenceBits marks field n as set, and only
 * marked fields are counted in b() and written in j().
 */
public final class SearchRequest extends i6.e_2 {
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
	
		/**
		 * Adds a term only for fields whose presence bit is set. A field set to its default still
		 * counts, while one never set adds nothing.
		 */
		@Override
		protected int b() {
			int sz = super.b();
			if ((presenceBits & (1 << 0)) != 0) sz += i6.b_2.r(1, name);
			if ((presenceBits & (1 << 1)) != 0) sz += i6.b_2.l(2, timestamp);
			if ((presenceBits & (1 << 2)) != 0) sz += i6.b_2.u(3, count);
			if ((presenceBits & (1 << 3)) != 0) sz += i6.b_2.l(4, offset);
			if ((presenceBits & (1 << 4)) != 0) sz += i6.b_2.r(5, label);
			if ((presenceBits & (1 << 5)) != 0) sz += i6.b_2.b(6, enabled);
			if ((presenceBits & (1 << 6)) != 0) sz += i6.b_2.r(7, region);
			if ((presenceBits & (1 << 7)) != 0) sz += i6.b_2.r(8, tag);
			return sz;
		}
	
		/**
		 * Writes the present fields in field-number order, then calls the superclass last.
		 */
		@Override
		public void j(i6.b_2 out) throws i6.b_2.a_2 {
			if ((presenceBits & (1 << 0)) != 0) out.b0(1, name);
			if ((presenceBits & (1 << 1)) != 0) out.P(2, timestamp);
			if ((presenceBits & (1 << 2)) != 0) out.e0(3, count);
			if ((presenceBits & (1 << 3)) != 0) out.P(4, offset);
			if ((presenceBits & (1 << 4)) != 0) out.b0(5, label);
			if ((presenceBits & (1 << 5)) != 0) out.F(6, enabled);
			if ((presenceBits & (1 << 6)) != 0) out.b0(7, region);
			if ((presenceBits & (1 << 7)) != 0) out.b0(8, tag);
			super.j(out);
		}
	
		/**
		 * Resets all fields to defaults and clears every presence bit. The constructor relies on
		 * this for its starting state.
		 */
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
			a = -1;
			return this;
		}
	
		@Override
		public SearchRequest e(
				final i6.a_2 in) {
			// A wire tag is the field number shifted left three bits, ORed with the wire type. For
			// example, 10 = 1<<3|2 is a string and 16 = 2<<3|0 is a varint. A zero tag ends the
			// loop.
			while (true) {
				final int tag = in.v();
				if (tag == 0) break;
				switch (tag) {
				case 10: {
					// Wire 1: name
					name = in.u();
					presenceBits |= (1 << 0);
					break;
				}

				case 16: {
					// Wire 2: timestamp
					timestamp = in.m();
					presenceBits |= (1 << 1);
					break;
				}

				case 24: {
					// Wire 3: count
					count = in.w();
					presenceBits |= (1 << 2);
					break;
				}

				case 32: {
					// Wire 4: offset
					offset = in.m();
					presenceBits |= (1 << 3);
					break;
				}

				case 42: {
					// Wire 5: label
					label = in.u();
					presenceBits |= (1 << 4);
					break;
				}

				case 48: {
					// Wire 6: enabled
					enabled = in.h();
					presenceBits |= (1 << 5);
					break;
				}

				case 58: {
					// Wire 7: region
					region = in.u();
					presenceBits |= (1 << 6);
					break;
				}

				case 66: {
					// Wire 8: tag
					this.tag = in.u();
					presenceBits |= (1 << 7);
					break;
				}

				// A false result stops parsing and returns with the fields read so far kept.
				default: {
					if (!i6.g_2.e(in, tag)) return this;
					break;
				}
				}
			}
			return this;
		}

		/**
		 * Null is rejected, so a string field is never null when it is written.
		 */
		public SearchRequest setRegion(final String value) {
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

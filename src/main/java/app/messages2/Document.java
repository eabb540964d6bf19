package app.messages2;

/**
 * Mixed message: info is absent when null, and title, author and summary are always counted and
 * written, even when empty. Version uses presence bit 0 although it is field 5.
 */
public final class Document extends i6.e_2 {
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
		protected int b() {
			int sz = super.b();
			if (info != null) {
				sz += i6.b_2.n(1, info);
			}
			sz += i6.b_2.r(2, title);
			sz += i6.b_2.r(3, author);
			sz += i6.b_2.r(4, summary);
			if ((presenceBits & (1 << 0)) != 0) sz += i6.b_2.j(5, version);
			// Null slots in entries are skipped here and in j() alike, so size and output stay in
			// step.
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					final KeyValueBlob value = entries[i];
					if (value != null) {
						sz += i6.b_2.n(6, value);
					}
				}
			}
			return sz;
		}
	
		@Override
		public void j(i6.b_2 out) throws i6.b_2.a_2 {
			if (info != null) {
				out.R(1, info);
			}
			out.b0(2, title);
			out.b0(3, author);
			out.b0(4, summary);
			if ((presenceBits & (1 << 0)) != 0) out.N(5, version);
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					final KeyValueBlob value = entries[i];
					if (value != null) {
						out.R(6, value);
					}
				}
			}
			super.j(out);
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
			a = -1;
			return this;
		}
	
		@Override
		public Document e(
				final i6.a_2 in) {
			while (true) {
				final int tag = in.v();
				if (tag == 0) break;
				switch (tag) {
				case 10: {
					// Wire 1: info
					if (info == null) {
						info = new Header2();
					}
					in.n(info);
					break;
				}

				case 18: {
					// Wire 2: title
					title = in.u();
					break;
				}

				case 26: {
					// Wire 3: author
					author = in.u();
					break;
				}

				case 34: {
					// Wire 4: summary
					summary = in.u();
					break;
				}

				// Version arrives on tag 40 = 5<<3|0. A value other than 0 or 1 leaves both
				// version and its bit unchanged.
				case 40: {
					int enumValue;
					enumValue = in.l();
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
					final int repeatedCount = i6.g_2.a(
							in, tag);
					int idx = entries == null ? 0 : entries.length;
					final KeyValueBlob[] newArray = new KeyValueBlob[idx + repeatedCount];
					if (idx != 0) {
						System.arraycopy(entries, 0, newArray, 0, idx);
					}
					// Every element except the last is followed by in.v(), the same call the outer
					// loop uses, so the final element leaves that call to the loop.
					for (; idx < newArray.length - 1; ++idx) {
						newArray[idx] = new KeyValueBlob();
						in.n(newArray[idx]);
						in.v();
					}
					// Last one without readTag.
					newArray[idx] = new KeyValueBlob();
					in.n(newArray[idx]);
					entries = newArray;
					break;
				}

				default: {
					if (!i6.g_2.e(in, tag)) return this;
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

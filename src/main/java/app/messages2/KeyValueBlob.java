package app.messages2;

/**
 * No presence bits here. Both fields are always counted and written, even when empty.
 */
public final class KeyValueBlob extends i6.e_2 {
	// Proto: field(1) string text
	public String text;
	// Proto: field(2) bytes data
	public byte[] data;

	public KeyValueBlob() {
		clear();
	}

	/**
	 * The volatile field plus the second null check under the lock give all threads one shared
	 * zero-length array, with no locking after the first call.
	 */
	private static volatile KeyValueBlob[] emptyArrayCache;

	/** Lazily initializes and returns a shared instance of an empty array. */
	public static KeyValueBlob[] emptyArray() {
		if (emptyArrayCache == null) {
			synchronized (i6.c_2.c) {
				if (emptyArrayCache == null) {
					emptyArrayCache = new KeyValueBlob[0];
				}
			}
		}
		return emptyArrayCache;
	}

	@Override
	protected int b() {
		int sz = super.b();
		sz += i6.b_2.r(1, text);
		sz += i6.b_2.d(2, data);
		return sz;
	}

	@Override
	public void j(i6.b_2 out) throws i6.b_2.a_2 {
		out.b0(1, text);
		out.H(2, data);
		super.j(out);
	}

	public KeyValueBlob clear() {
		text = "";
		data = i6.g_2.h;
		a = -1;
		return this;
	}

	@Override
	public KeyValueBlob e(
			final i6.a_2 in) {
		while (true) {
			final int tag = in.v();
			if (tag == 0) break;
			switch (tag) {
			case 10: {
				// Wire 1: text
				text = in.u();
				break;
			}
			case 18: {
				// Wire 2: data
				data = in.i();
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
}

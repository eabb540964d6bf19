package app.messages2;

/**
 * Holds one optional payload. It is written only when non-null, and the superclass output follows.
 */
public final class ContentWrapper extends i6.e_2 {
	// Proto: field(1) message Payload payload
	public Payload payload;

	public ContentWrapper() {
		clear();
	}

	@Override
	protected int b() {
		int sz = super.b();
		if (payload != null) {
			sz += i6.b_2.n(1, payload);
		}
		return sz;
	}

	@Override
	public void j(i6.b_2 out) throws i6.b_2.a_2 {
		if (payload != null) {
			out.R(1, payload);
		}
		super.j(out);
	}

	public ContentWrapper clear() {
		payload = null;
		a = -1;
		return this;
	}

	@Override
	public ContentWrapper e(
			final i6.a_2 in) {
		while (true) {
			final int tag = in.v();
			if (tag == 0) break;
			switch (tag) {
			// An existing payload is kept and reused, so repeated field 1 data ends up in one
			// object.
			case 10: {
				// Wire 1: payload
				if (payload == null) {
					payload = new Payload();
				}
				in.n(payload);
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

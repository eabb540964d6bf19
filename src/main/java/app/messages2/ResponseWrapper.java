package app.messages2;

/**
 * Holds one optional detail. Null means absent and adds nothing to size or output.
 */
public final class ResponseWrapper extends i6.e_2 {
	// Proto: field(1) message Payload detail
	public Payload detail;

	public ResponseWrapper() {
		clear();
	}

	@Override
	protected int b() {
		int sz = super.b();
		if (detail != null) {
			sz += i6.b_2.n(1, detail);
		}
		return sz;
	}

	@Override
	public void j(i6.b_2 out) throws i6.b_2.a_2 {
		if (detail != null) {
			out.R(1, detail);
		}
		super.j(out);
	}

	public ResponseWrapper clear() {
		detail = null;
		a = -1;
		return this;
	}

	@Override
	public ResponseWrapper e(
			final i6.a_2 in) {
		while (true) {
			final int tag = in.v();
			if (tag == 0) break;
			switch (tag) {
			// Reuses an existing detail, so a repeated tag 10 lands in the same instance.
			case 10: {
				// Wire 1: detail
				if (detail == null) {
					detail = new Payload();
				}
				in.n(detail);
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

package app.messages2;

/**
 * Holds one optional payload. Null means absent, and then nothing is counted or written for field
 * 1.
 */
public final class ResultWrapper extends i6.e_2 {
	// Proto: field(1) message Payload payload
	public Payload payload;

	public ResultWrapper() {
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

	public ResultWrapper clear() {
		payload = null;
		a = -1;
		return this;
	}

	@Override
	public ResultWrapper e(
			final i6.a_2 in) {
		while (true) {
			final int tag = in.v();
			if (tag == 0) break;
			switch (tag) {
			// An existing payload is reused, so a second tag 10 goes into the same object.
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

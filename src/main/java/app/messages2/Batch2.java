package app.messages2;

/**
 * Four nested parts, each absent when null. Size and output visit them in field order 1 to 4.
 */
public final class Batch2 extends i6.e_2 {
	// Proto: field(1) message Bundle2 summary
	public Bundle2 summary;
	// Proto: field(2) message NamedLabel details
	public NamedLabel details;
	// Proto: field(3) message UserProfile extras
	public UserProfile extras;
	// Proto: field(4) message Operation footer
	public Operation footer;

	public Batch2() {
		clear();
	}

	@Override
	protected int b() {
		int sz = super.b();
		if (summary != null) {
			sz += i6.b_2.n(1, summary);
		}
		if (details != null) {
			sz += i6.b_2.n(2, details);
		}
		if (extras != null) {
			sz += i6.b_2.n(3, extras);
		}
		if (footer != null) {
			sz += i6.b_2.n(4, footer);
		}
		return sz;
	}

	@Override
	public void j(i6.b_2 out) throws i6.b_2.a_2 {
		if (summary != null) {
			out.R(1, summary);
		}
		if (details != null) {
			out.R(2, details);
		}
		if (extras != null) {
			out.R(3, extras);
		}
		if (footer != null) {
			out.R(4, footer);
		}
		super.j(out);
	}

	public Batch2 clear() {
		summary = null;
		details = null;
		extras = null;
		footer = null;
		a = -1;
		return this;
	}

	@Override
	public Batch2 e(
			final i6.a_2 in) {
		while (true) {
			final int tag = in.v();
			if (tag == 0) break;
			switch (tag) {
			// An existing part is reused, so a repeated tag goes into the same object. Tags 10,
			// 18, 26 and 34 are fields 1 to 4 with wire type 2.
			case 10: {
				// Wire 1: summary
				if (summary == null) {
					summary = new Bundle2();
				}
				in.n(summary);
				break;
			}
			case 18: {
				// Wire 2: details
				if (details == null) {
					details = new NamedLabel();
				}
				in.n(details);
				break;
			}
			case 26: {
				// Wire 3: extras
				if (extras == null) {
					extras = new UserProfile();
				}
				in.n(extras);
				break;
			}
			case 34: {
				// Wire 4: footer
				if (footer == null) {
					footer = new Operation();
				}
				in.n(footer);
				break;
			}
			// A false result ends parsing early and keeps the parts already read.
			default: {
				if (!i6.g_2.e(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

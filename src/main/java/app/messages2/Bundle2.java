package app.messages2;

/**
 * Nested parts use null for absent, not presence bits. Only non-null parts are counted and
 * written, in field order 1 to 5.
 */
public final class Bundle2 extends i6.e_2 {
	// Proto: field(1) message Session2 headerPart
	public Session2 headerPart;
	// Proto: field(2) message Body2 bodyPart
	public Body2 bodyPart;
	// Proto: field(3) message Event2 footerPart
	public Event2 footerPart;
	// Proto: field(4) message TimedSample metaPart
	public TimedSample metaPart;
	// Proto: field(5) message Sample2 statsPart
	public Sample2 statsPart;

	public Bundle2() {
		clear();
	}

	@Override
	protected int b() {
		int sz = super.b();
		if (headerPart != null) {
			sz += i6.b_2.n(1, headerPart);
		}
		if (bodyPart != null) {
			sz += i6.b_2.n(2, bodyPart);
		}
		if (footerPart != null) {
			sz += i6.b_2.n(3, footerPart);
		}
		if (metaPart != null) {
			sz += i6.b_2.n(4, metaPart);
		}
		if (statsPart != null) {
			sz += i6.b_2.n(5, statsPart);
		}
		return sz;
	}

	@Override
	public void j(i6.b_2 out) throws i6.b_2.a_2 {
		if (headerPart != null) {
			out.R(1, headerPart);
		}
		if (bodyPart != null) {
			out.R(2, bodyPart);
		}
		if (footerPart != null) {
			out.R(3, footerPart);
		}
		if (metaPart != null) {
			out.R(4, metaPart);
		}
		if (statsPart != null) {
			out.R(5, statsPart);
		}
		super.j(out);
	}

	/**
	 * Parts are dropped to null rather than cleared in place, so references held elsewhere keep
	 * their contents.
	 */
	public Bundle2 clear() {
		headerPart = null;
		bodyPart = null;
		footerPart = null;
		metaPart = null;
		statsPart = null;
		a = -1;
		return this;
	}

	@Override
	public Bundle2 e(
			final i6.a_2 in) {
		while (true) {
			final int tag = in.v();
			if (tag == 0) break;
			switch (tag) {
			// An existing part is reused rather than replaced, so a repeated field 1 goes into the
			// same object.
			case 10: {
				// Wire 1: headerPart
				if (headerPart == null) {
					headerPart = new Session2();
				}
				in.n(headerPart);
				break;
			}
			// Tags here are field<<3|2: 18 for field 2, up to 42 = 5<<3|2 for field 5.
			case 18: {
				// Wire 2: bodyPart
				if (bodyPart == null) {
					bodyPart = new Body2();
				}
				in.n(bodyPart);
				break;
			}
			case 26: {
				// Wire 3: footerPart
				if (footerPart == null) {
					footerPart = new Event2();
				}
				in.n(footerPart);
				break;
			}
			case 34: {
				// Wire 4: metaPart
				if (metaPart == null) {
					metaPart = new TimedSample();
				}
				in.n(metaPart);
				break;
			}
			case 42: {
				// Wire 5: statsPart
				if (statsPart == null) {
					statsPart = new Sample2();
				}
				in.n(statsPart);
				break;
			}
			// A false result returns early with the parts read so far.
			default: {
				if (!i6.g_2.e(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

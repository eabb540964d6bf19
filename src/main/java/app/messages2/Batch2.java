/*
 * Holds up to four optional nested messages, summary, details, extras and footer, as fields 1 to
 * 4, and converts them to and from the wire format. computeSerializedSize and writeTo check the
 * same fields in the same order, so the counted size matches the bytes written. mergeFrom reads
 * tags until it gets 0 and fills or merges into those fields. A null field is never counted or
 * written.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Batch2 extends ApiRequest {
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
	protected int computeSerializedSize() {
		int sz = super.computeSerializedSize();
		if (summary != null) {
			sz += ProtoWriter.computeMessageSize(1, summary);
		}
		if (details != null) {
			sz += ProtoWriter.computeMessageSize(2, details);
		}
		if (extras != null) {
			sz += ProtoWriter.computeMessageSize(3, extras);
		}
		if (footer != null) {
			sz += ProtoWriter.computeMessageSize(4, footer);
		}
		return sz;
	}

	@Override
	public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
		if (summary != null) {
			out.writeMessage(1, summary);
		}
		if (details != null) {
			out.writeMessage(2, details);
		}
		if (extras != null) {
			out.writeMessage(3, extras);
		}
		if (footer != null) {
			out.writeMessage(4, footer);
		}
		super.writeTo(out);
	}

	public Batch2 clear() {
		summary = null;
		details = null;
		extras = null;
		footer = null;
		// cachedSize goes back to -1 together with the fields it was measured from.
		cachedSize = -1;
		return this;
	}

	@Override
	public Batch2 mergeFrom(
			final ProtoReader in) {
		while (true) {
			final int tag = in.readTag();
			if (tag == 0) break;
			// Each tag is the field number shifted left three bits, joined with the wire type. For
			// example, 10 is (1 << 3) | 2, which is field 1, length-delimited, and 18, 26 and 34
			// are fields 2 to 4 built the same way.
			switch (tag) {
			case 10: {
				// Wire 1: summary
				if (summary == null) {
					summary = new Bundle2();
				}
				// An existing summary is reused, so a second field 1 on the wire is read into the
				// same object instead of a new one.
				in.readMessage(summary);
				break;
			}
			case 18: {
				// Wire 2: details
				if (details == null) {
					details = new NamedLabel();
				}
				in.readMessage(details);
				break;
			}
			case 26: {
				// Wire 3: extras
				if (extras == null) {
					extras = new UserProfile();
				}
				in.readMessage(extras);
				break;
			}
			case 34: {
				// Wire 4: footer
				if (footer == null) {
					footer = new Operation();
				}
				in.readMessage(footer);
				break;
			}
			default: {
				// When parseUnknownField returns false, parsing stops and this partly filled
				// message is returned.
				if (!ProtoUtil.parseUnknownField(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

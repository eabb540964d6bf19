/*
 * Wraps five optional nested messages, headerPart, bodyPart, footerPart, metaPart and statsPart,
 * as fields 1 to 5. computeSerializedSize adds the size of each non-null part, and writeTo emits
 * the same parts in field-number order. mergeFrom reads tags until 0 and creates each part the
 * first time its tag appears. Tags it does not list go to ProtoUtil.parseUnknownField. clear nulls
 * every part, so a new instance writes only what the base class writes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Bundle2 extends ApiRequest {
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
	protected int computeSerializedSize() {
		// The base-class size is counted first here, while writeTo writes the base part after the
		// fields. Both sides must cover the same set of fields, or the size and the output drift
		// apart.
		int sz = super.computeSerializedSize();
		if (headerPart != null) {
			sz += ProtoWriter.computeMessageSize(1, headerPart);
		}
		if (bodyPart != null) {
			sz += ProtoWriter.computeMessageSize(2, bodyPart);
		}
		if (footerPart != null) {
			sz += ProtoWriter.computeMessageSize(3, footerPart);
		}
		if (metaPart != null) {
			sz += ProtoWriter.computeMessageSize(4, metaPart);
		}
		if (statsPart != null) {
			sz += ProtoWriter.computeMessageSize(5, statsPart);
		}
		return sz;
	}

	@Override
	public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
		if (headerPart != null) {
			out.writeMessage(1, headerPart);
		}
		if (bodyPart != null) {
			out.writeMessage(2, bodyPart);
		}
		if (footerPart != null) {
			out.writeMessage(3, footerPart);
		}
		if (metaPart != null) {
			out.writeMessage(4, metaPart);
		}
		if (statsPart != null) {
			out.writeMessage(5, statsPart);
		}
		super.writeTo(out);
	}

	public Bundle2 clear() {
		headerPart = null;
		bodyPart = null;
		footerPart = null;
		metaPart = null;
		statsPart = null;
		cachedSize = -1;
		return this;
	}

	@Override
	public Bundle2 mergeFrom(
			final ProtoReader in) {
		while (true) {
			final int tag = in.readTag();
			if (tag == 0) break;
			switch (tag) {
			// The cases are (field << 3) | 2 for fields 1 to 5. For example, statsPart's 42 is (5
			// << 3) | 2.
			case 10: {
				// Wire 1: headerPart
				if (headerPart == null) {
					headerPart = new Session2();
				}
				// If headerPart already exists it is kept, and the repeated field is read into
				// that same instance.
				in.readMessage(headerPart);
				break;
			}
			case 18: {
				// Wire 2: bodyPart
				if (bodyPart == null) {
					bodyPart = new Body2();
				}
				in.readMessage(bodyPart);
				break;
			}
			case 26: {
				// Wire 3: footerPart
				if (footerPart == null) {
					footerPart = new Event2();
				}
				in.readMessage(footerPart);
				break;
			}
			case 34: {
				// Wire 4: metaPart
				if (metaPart == null) {
					metaPart = new TimedSample();
				}
				in.readMessage(metaPart);
				break;
			}
			case 42: {
				// Wire 5: statsPart
				if (statsPart == null) {
					statsPart = new Sample2();
				}
				in.readMessage(statsPart);
				break;
			}
			default: {
				// A false result from parseUnknownField ends the loop early and returns this
				// message as parsed so far.
				if (!ProtoUtil.parseUnknownField(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

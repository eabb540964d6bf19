/*
 * Carries an optional Payload (field 1) and two optional strings, title (field 2) and note (field
 * 3). The strings' presence is tracked by flags bits 1 and 2, not by null. A string is written
 * only when its bit is set, so a title set to "" through setTitle is still sent while a cleared
 * one is not. The setters and mergeFrom set the bits, and clear resets them.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Labeled extends ApiRequest {

	private int flags;
	public Payload child;
	private String title;
	private String note;

	public Labeled() {
		clear();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.child != null) {
			size = size + ProtoWriter.computeMessageSize(1, this.child);
		}
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeStringSize(2, this.title);
		}
		if ((this.flags & 2) != 0) {
			size = size + ProtoWriter.computeStringSize(3, this.note);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.child != null) {
			output.writeMessage(1, this.child);
		}
		if ((this.flags & 1) != 0) {
			output.writeString(2, this.title);
		}
		if ((this.flags & 2) != 0) {
			output.writeString(3, this.note);
		}
		super.writeTo(output);
	}

	public Labeled clear() {
		this.flags = 0;
		this.child = null;
		this.title = "";
		this.note = "";
		this.cachedSize = -1;
		return this;
	}

	@Override
	public Labeled mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			} else if (tag == 10) {
				if (this.child == null) {
					this.child = new Payload();
				}
				r.readMessage(this.child);
			} else if (tag == 18) {
				this.title = r.readString();
				this.flags |= 1;
			} else if (tag != 26) {
				if (!ProtoUtil.parseUnknownField(r, tag)) {
					break;
				}
			} else {
				this.note = r.readString();
				this.flags |= 2;
			}
		}
		return this;
	}

	public String getTitle() {
		return this.title;
	}

	public String getNote() {
		return this.note;
	}

	public Labeled setNote(String s) {
		// getClass() throws NullPointerException for a null argument, so a null never reaches the
		// field or its presence bit.
		s.getClass();
		this.note = s;
		this.flags |= 2;
		return this;
	}

	public Labeled setTitle(String s) {
		s.getClass();
		this.title = s;
		this.flags |= 1;
		return this;
	}
}

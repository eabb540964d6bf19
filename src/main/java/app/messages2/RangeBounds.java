/*
 * Carries an optional Payload (field 1) and two int64 offsets, startOffset (field 2) and endOffset
 * (field 3), whose presence lives in flags bits 1 and 2. An offset is sized and written only when
 * its bit is set. So a start set to 0 through the setter is sent, while the default 0 left by
 * clear is not. No ordering between start and end is checked anywhere.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class RangeBounds extends ApiRequest {

	private int flags;
	public Payload child;
	private long startOffset;
	private long endOffset;

	public RangeBounds() {
		clear();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.child != null) {
			size = size + ProtoWriter.computeMessageSize(1, this.child);
		}
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeInt64Size(2, this.startOffset);
		}
		if ((this.flags & 2) != 0) {
			size = size + ProtoWriter.computeInt64Size(3, this.endOffset);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.child != null) {
			output.writeMessage(1, this.child);
		}
		if ((this.flags & 1) != 0) {
			output.writeInt64(2, this.startOffset);
		}
		if ((this.flags & 2) != 0) {
			output.writeInt64(3, this.endOffset);
		}
		super.writeTo(output);
	}

	public RangeBounds clear() {
		this.flags = 0;
		this.child = null;
		this.startOffset = 0;
		this.endOffset = 0;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public RangeBounds mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			} else if (tag == 10) {
				// An existing child is reused, so later field-1 records merge into it.
				if (this.child == null) {
					this.child = new Payload();
				}
				r.readMessage(this.child);
			} else if (tag == 16) {
				this.startOffset = r.readInt64();
				this.flags |= 1;
			} else if (tag != 24) {
				if (!ProtoUtil.parseUnknownField(r, tag)) {
					break;
				}
			} else {
				this.endOffset = r.readInt64();
				this.flags |= 2;
			}
		}
		return this;
	}

	public long getStartOffset() {
		return this.startOffset;
	}

	public long getEndOffset() {
		return this.endOffset;
	}

	/**
	 * Setting marks the offset present even for 0, which makes writeTo emit it.
	 */
	public RangeBounds setStartOffset(long j) {
		this.startOffset = j;
		this.flags |= 1;
		return this;
	}

	public RangeBounds setEndOffset(long j) {
		this.endOffset = j;
		this.flags |= 2;
		return this;
	}
}

/*
 * Holds a timestamp, a label, a kind, a size and a duration, each with a presence bit in flags (1,
 * 2, 4, 8 and 16, in field order). The setters and mergeFrom store a value together with its bit.
 * computeSerializedSize and writeTo emit only fields whose bit is set, so a value explicitly set
 * to 0 is still sent. emptyArray hands out one shared zero-length array for callers that need an
 * empty list of this type.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TimedSample extends ApiRequest {

	/**
	 * volatile makes the array created inside the lock visible to threads that read it on the fast
	 * path without locking.
	 */
	private static volatile TimedSample[] cachedEmpty;
	private int flags;
	private long timestampMillis;
	private String label;
	private int kind;
	private int size;
	private long durationMillis;

	public TimedSample() {
		clear();
	}

	/**
	 * Checks twice: once without the lock for the common case, and again under ProtoLock.LOCK, so
	 * two threads racing on first use cannot both create an array. Every caller then gets the same
	 * instance.
	 */
	public static TimedSample[] emptyArray() {
		if (cachedEmpty == null) {
			synchronized (ProtoLock.LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new TimedSample[0];
				}
			}
		}
		return cachedEmpty;
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeInt64Size(1, this.timestampMillis);
		}
		if ((this.flags & 2) != 0) {
			size = size + ProtoWriter.computeStringSize(2, this.label);
		}
		if ((this.flags & 4) != 0) {
			size = size + ProtoWriter.computeInt32Size(3, this.kind);
		}
		if ((this.flags & 8) != 0) {
			size = size + ProtoWriter.computeInt32Size(4, this.size);
		}
		if ((this.flags & 16) != 0) {
			size = size + ProtoWriter.computeInt64Size(5, this.durationMillis);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.flags & 1) != 0) {
			output.writeInt64(1, this.timestampMillis);
		}
		if ((this.flags & 2) != 0) {
			output.writeString(2, this.label);
		}
		if ((this.flags & 4) != 0) {
			output.writeInt32(3, this.kind);
		}
		if ((this.flags & 8) != 0) {
			output.writeInt32(4, this.size);
		}
		if ((this.flags & 16) != 0) {
			output.writeInt64(5, this.durationMillis);
		}
		super.writeTo(output);
	}

	public TimedSample clear() {
		this.flags = 0;
		this.timestampMillis = 0;
		this.label = "";
		this.kind = 0;
		this.size = 0;
		this.durationMillis = 0;
		this.cachedSize = -1;
		return this;
	}

	public String getLabel() {
		return this.label;
	}

	public long getDurationMillis() {
		return this.durationMillis;
	}

	public long getTimestampMillis() {
		return this.timestampMillis;
	}

	public int getSize() {
		return this.size;
	}

	public int getKind() {
		return this.kind;
	}

	@Override
	public TimedSample mergeFrom(ProtoReader r) {
		while (true) {
			int readTag = r.readTag();
			int tag = readTag;
			if (readTag == 0) {
				break;
			}
			// Tags are field << 3 | wire type: 8, 24, 32 and 40 are varint fields 1, 3, 4 and 5,
			// and 18 is the length-delimited label, field 2. kind is stored here without any range
			// check.
			switch (tag) {
			case 8: {
				this.timestampMillis = r.readInt64();
				this.flags |= 1;
				break;
			}
			case 18: {
				this.label = r.readString();
				this.flags |= 2;
				break;
			}
			case 24: {
				this.kind = r.readInt32();
				this.flags |= 4;
				break;
			}
			case 32: {
				this.size = r.readInt32();
				this.flags |= 8;
				break;
			}
			case 40: {
				this.durationMillis = r.readInt64();
				this.flags |= 16;
				break;
			}
			default: {
				if (!ProtoUtil.parseUnknownField(r, tag)) {
					return this;
				} else {
					continue;
				}
			}
			}
		}
		return this;
	}

	public TimedSample setLabel(String s) {
		// getClass() throws NullPointerException on null, so setLabel rejects null before changing
		// the label or its bit.
		s.getClass();
		this.label = s;
		this.flags |= 2;
		return this;
	}

	public TimedSample setDurationMillis(long value) {
		this.durationMillis = value;
		this.flags |= 16;
		return this;
	}

	public TimedSample setTimestampMillis(long value) {
		this.timestampMillis = value;
		this.flags |= 1;
		return this;
	}

	public TimedSample setSize(int value) {
		this.size = value;
		this.flags |= 8;
		return this;
	}

	public TimedSample setKind(int value) {
		this.kind = value;
		this.flags |= 4;
		return this;
	}
}

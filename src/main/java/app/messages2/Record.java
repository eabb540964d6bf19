/*
 * Message with a timestamp, an enum-like count, two embedded messages (Interval, Batch3), a
 * priority and an enum-like enabled value. Scalar presence uses bitField0: 0x1 timestamp, 0x2
 * count, 0x4 priority, 0x8 enabled. The bits follow the scalars rather than the field numbers,
 * since priority is field 5. Fields are written in field-number order 1 to 6, and apart from reset
 * only mergeFrom assigns the scalars.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Record extends ApiRequest {

	/**
	 * Zero-length array handed out by emptyArray. It is volatile so that the unlocked read there
	 * sees a fully published array.
	 */
	private static volatile Record[] emptyCache;

	private long timestamp;

	public Interval owner;

	public Batch3 detail;

	private int count;

	private int priority;

	private int enabled;

	private int bitField0;

	public Record() {
		reset();
	}

	// lazily created shared empty array
	public static Record[] emptyArray() {
		// Double-checked: the unlocked read skips locking once the array exists, and the second
		// check inside the lock stops two threads from each creating one.
		if (emptyCache == null) {
			synchronized (ProtoLock.LOCK) {
				if (emptyCache == null) {
					emptyCache = new Record[0];
				}
			}
		}
		return emptyCache;
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt64Size(1, this.timestamp);
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			size += ProtoWriter.computeInt32Size(2, this.count);
		}
		if (this.owner != null) {
			size += ProtoWriter.computeMessageSize(3, this.owner);
		}
		if (this.detail != null) {
			size += ProtoWriter.computeMessageSize(4, this.detail);
		}
		if ((this.bitField0 & 0x00000004) != 0) {
			size += ProtoWriter.computeInt32Size(5, this.priority);
		}
		if ((this.bitField0 & 0x00000008) != 0) {
			size += ProtoWriter.computeInt32Size(6, this.enabled);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt64(1, this.timestamp);
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			output.writeInt32(2, this.count);
		}
		if (this.owner != null) {
			output.writeMessage(3, this.owner);
		}
		if (this.detail != null) {
			output.writeMessage(4, this.detail);
		}
		if ((this.bitField0 & 0x00000004) != 0) {
			output.writeInt32(5, this.priority);
		}
		if ((this.bitField0 & 0x00000008) != 0) {
			output.writeInt32(6, this.enabled);
		}
		super.writeTo(output);
	}

	public Record reset() {
		this.bitField0 = 0;
		this.timestamp = 0L;
		this.count = 0;
		this.owner = null;
		this.detail = null;
		this.priority = 0;
		this.enabled = 0;
		this.cachedSize = -1;
		return this;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public int getCount() {
		return this.count;
	}

	public int getPriority() {
		return this.priority;
	}

	@Override
	public Record mergeFrom(final ProtoReader input) {
		while (true) {
			final int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default:
					if (!ProtoUtil.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				case 8:
					this.timestamp = input.readInt64();
					this.bitField0 |= 0x00000001;
					break;
				case 16:
					final int count = input.readInt32();
					// count accepts 0 to 6; anything else is read and dropped, leaving count and
					// bit 0x2 as they were.
					switch (count) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 0:
							this.count = count;
							this.bitField0 |= 0x00000002;
							break;
					}
					break;
				case 26:
					if (this.owner == null) {
						this.owner = new Interval();
					}
					input.readMessage(this.owner);
					break;
				case 34:
					if (this.detail == null) {
						this.detail = new Batch3();
					}
					input.readMessage(this.detail);
					break;
				case 40:
					// Stored with no range check, negatives included.
					this.priority = input.readInt32();
					this.bitField0 |= 0x00000004;
					break;
				case 48:
					final int e = input.readInt32();
					// Only 0 or 1 is kept; e.g. a wire value of 2 is ignored.
					switch (e) {
						case 1:
						case 0:
							this.enabled = e;
							this.bitField0 |= 0x00000008;
							break;
					}
					break;
			}
		}
	}
}

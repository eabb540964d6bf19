/*
 * Serializes and parses the message described below. computeSerializedSize and writeTo visit the
 * same fields in the same order under the same conditions, so the size reported matches the bytes
 * written. mergeFrom merges into an existing header, appends new items after those already held,
 * and records count's presence in flags. clear runs from the constructor and sets items to the
 * shared empty array rather than null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Holds an optional TimedMode header (field 1), repeated Sample entries (field 2) and an
 * int count (field 3). The count is present only while bit 1 of flags is set.
 */
public final class Container2 extends ApiRequest {

	/**
	 * Presence bits for scalar fields; only bit value 1, for count, is used.
	 */
	private int flags;
	private int count;
	public TimedMode header;
	public Sample[] items;

	public Container2() {
		clear();
	}

	/**
	 * Builds a fresh instance and fills it from data through the inherited mergeFromBytes.
	 */
	public static Container2 parseFrom(byte[] data) {
		return ApiRequest.mergeFromBytes(new Container2(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.header != null) {
			size = size + ProtoWriter.computeMessageSize(1, this.header);
		}
		// Null elements are skipped, so they add no bytes here and are not written by writeTo.
		if (this.items != null && this.items.length > 0) {
			for (int i = 0;i < this.items.length;i++) {
				Sample val = this.items[i];
				if (val != null) {
					size = size + ProtoWriter.computeMessageSize(2, val);
				}
			}
		}
		if ((this.flags & 1) != 0) {
			size = size + ProtoWriter.computeInt32Size(3, this.count);
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.header != null) {
			output.writeMessage(1, this.header);
		}
		if (this.items != null && this.items.length > 0) {
			for (int i = 0;i < this.items.length;i++) {
				Sample val = this.items[i];
				if (val != null) {
					output.writeMessage(2, val);
				}
			}
		}
		if ((this.flags & 1) != 0) {
			output.writeInt32(3, this.count);
		}
		super.writeTo(output);
	}

	public Container2 clear() {
		this.flags = 0;
		this.header = null;
		this.items = Sample.emptyArray();
		this.count = 0;
		this.cachedSize = -1;
		return this;
	}

	public int getCount() {
		return this.count;
	}

	@Override
	public Container2 mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			}
			switch (tag) {
			// Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10).
			case 10: {
				if (this.header == null) {
					this.header = new TimedMode();
				}
				r.readMessage(this.header);
				continue;
			}
			case 18: {
				// getRepeatedFieldArrayLength gives the number of consecutive field-2 records that
				// follow. The new array keeps the old items in front, e.g. 2 held plus a run of 3
				// gives 5.
				int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(r, 18);
				Sample[] newArray = new Sample[((this.items == null ? 0 : this.items.length) + arrayLength)];
				if (this.items != null) {
					System.arraycopy(this.items, 0, newArray, 0, this.items.length);
				}
				int i = this.items == null ? 0 : this.items.length;
				// Every element but the last is read and then the next, identical tag is consumed.
				// The last element is read after the loop, so the tag after the run is left for
				// the outer loop.
				while (true) {
					if (i >= newArray.length - 1) {
						break;
					}
					newArray[i] = new Sample();
					r.readMessage(newArray[i]);
					r.readTag();
					i++;
				}
				newArray[newArray.length - 1] = new Sample();
				r.readMessage(newArray[newArray.length - 1]);
				this.items = newArray;
				continue;
			}
			// Tag 24 is field 3 as a varint (3 << 3 | 0). Setting bit 1 makes writeTo emit count
			// even when it is 0.
			case 24: {
				this.count = r.readInt32();
				this.flags |= 1;
				continue;
			}
			default: {
				// When parseUnknownField returns false, parsing stops and the partly filled object
				// is returned.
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
}

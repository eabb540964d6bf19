/*
 * Holds a list of RootMessage entries as repeated field 1. Sizing and writing both walk entries in
 * order and skip null elements. mergeFrom appends newly read entries after the existing ones, so
 * parsing twice into one object concatenates the lists. clear sets entries to
 * RootMessage.emptyArray() rather than null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EntryList extends ApiRequest {

	public RootMessage[] entries;

	public EntryList() {
		clear();
	}

	public static EntryList parseFrom(byte[] data) {
		return ApiRequest.mergeFromBytes(new EntryList(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// Each non-null entry contributes its own tag, length prefix and body through
		// computeMessageSize.
		if (this.entries != null && this.entries.length > 0) {
			for (int i = 0;i < this.entries.length;i++) {
				RootMessage val = this.entries[i];
				if (val != null) {
					size = size + ProtoWriter.computeMessageSize(1, val);
				}
			}
		}
		return size;
	}

	@Override
	public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.entries != null && this.entries.length > 0) {
			for (int i = 0;i < this.entries.length;i++) {
				RootMessage val = this.entries[i];
				if (val != null) {
					output.writeMessage(1, val);
				}
			}
		}
		super.writeTo(output);
	}

	public EntryList clear() {
		this.entries = RootMessage.emptyArray();
		this.cachedSize = -1;
		return this;
	}

	@Override
	public EntryList mergeFrom(ProtoReader r) {
		while (true) {
			int tag = r.readTag();
			if (tag == 0) {
				break;
			} else if (tag == 10) {
				// Counts the run of consecutive tag-10 records. For example, 1 existing entry and
				// a run of 3 give an array of 4, with the new entries at indexes 1 to 3.
				int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(r, 10);
				RootMessage[] newArray = new RootMessage[((this.entries == null ? 0 : this.entries.length) + arrayLength)];
				if (this.entries != null) {
					System.arraycopy(this.entries, 0, newArray, 0, this.entries.length);
				}
				int i = this.entries == null ? 0 : this.entries.length;
				// Between elements the loop consumes the repeated tag. The final element is read
				// without consuming the tag that follows it, which the outer loop then reads.
				while (true) {
					if (i >= newArray.length - 1) {
						break;
					}
					newArray[i] = new RootMessage();
					r.readMessage(newArray[i]);
					r.readTag();
					i++;
				}
				newArray[newArray.length - 1] = new RootMessage();
				r.readMessage(newArray[newArray.length - 1]);
				this.entries = newArray;
			} else if (!ProtoUtil.parseUnknownField(r, tag)) {
				break;
			}
		}
		return this;
	}
}

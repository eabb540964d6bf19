/*
 * Wrapper message holding one embedded Detail at field 1 (tag 10, length-delimited). The Detail is
 * written only when it is non-null, and reset clears it along with the cached size.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Container extends ApiRequest {

	public Detail info;

	public Container() {
		reset();
	}

	public static Container parseFrom(final byte[] data) {
		return mergeFromBytes(new Container(), data);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.info != null) {
			size += ProtoWriter.computeMessageSize(1, this.info);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if (this.info != null) {
			output.writeMessage(1, this.info);
		}
		super.writeTo(output);
	}

	public Container reset() {
		this.info = null;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public Container mergeFrom(final ProtoReader input) {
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
				case 10:
					// A second tag 10 merges into the existing Detail, so later field values
					// overwrite earlier ones field by field instead of discarding the whole
					// message.
					if (this.info == null) {
						this.info = new Detail();
					}
					input.readMessage(this.info);
					break;
			}
		}
	}
}

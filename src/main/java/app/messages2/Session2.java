/*
 * Message carrying a deadline, two enum-like ints (mode, limit), a Setting, a Session3 and three
 * separate Operation slots. Presence of deadline, mode and limit is tracked in bitField0 (0x1,
 * 0x2, 0x4) and is set by both the setters and mergeFrom; embedded messages are present when
 * non-null. computeSerializedSize and writeTo walk fields 1 to 8 in the same order under the same
 * conditions, so any change must be made to both.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Session2 extends ApiRequest {

	private int bitField0;

	private long deadline;

	private int mode;

	public Setting alpha;

	public Session3 beta;

	public Operation first;

	public Operation second;

	public Operation third;

	private int limit;

	public Session2() {
		reset();
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.bitField0 & 0x00000001) != 0) {
			size += ProtoWriter.computeInt64Size(1, this.deadline);
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			size += ProtoWriter.computeInt32Size(2, this.mode);
		}
		if (this.alpha != null) {
			size += ProtoWriter.computeMessageSize(3, this.alpha);
		}
		if (this.beta != null) {
			size += ProtoWriter.computeMessageSize(4, this.beta);
		}
		if (this.first != null) {
			size += ProtoWriter.computeMessageSize(5, this.first);
		}
		if (this.second != null) {
			size += ProtoWriter.computeMessageSize(6, this.second);
		}
		if (this.third != null) {
			size += ProtoWriter.computeMessageSize(7, this.third);
		}
		// limit is field 8 yet uses bit 0x4, because only the three scalar fields have presence
		// bits.
		if ((this.bitField0 & 0x00000004) != 0) {
			size += ProtoWriter.computeInt32Size(8, this.limit);
		}
		return size;
	}

	@Override
	public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
		if ((this.bitField0 & 0x00000001) != 0) {
			output.writeInt64(1, this.deadline);
		}
		if ((this.bitField0 & 0x00000002) != 0) {
			output.writeInt32(2, this.mode);
		}
		if (this.alpha != null) {
			output.writeMessage(3, this.alpha);
		}
		if (this.beta != null) {
			output.writeMessage(4, this.beta);
		}
		if (this.first != null) {
			output.writeMessage(5, this.first);
		}
		if (this.second != null) {
			output.writeMessage(6, this.second);
		}
		if (this.third != null) {
			output.writeMessage(7, this.third);
		}
		if ((this.bitField0 & 0x00000004) != 0) {
			output.writeInt32(8, this.limit);
		}
		super.writeTo(output);
	}

	public Session2 reset() {
		this.bitField0 = 0;
		this.deadline = 0L;
		this.mode = 0;
		this.alpha = null;
		this.beta = null;
		this.first = null;
		this.second = null;
		this.third = null;
		this.limit = 0;
		this.cachedSize = -1;
		return this;
	}

	public int getMode() {
		return this.mode;
	}

	public long getDeadline() {
		return this.deadline;
	}

	public int getLimit() {
		return this.limit;
	}

	@Override
	public Session2 mergeFrom(final ProtoReader input) {
		// Returns when readTag gives 0 at end of input, or when parseUnknownField returns false.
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
					this.deadline = input.readInt64();
					this.bitField0 |= 0x00000001;
					break;
				case 16:
					final int mode = input.readInt32();
					// mode keeps 0 to 3; other values are consumed without changing mode or its
					// bit.
					switch (mode) {
						case 1:
						case 2:
						case 3:
						case 0:
							this.mode = mode;
							this.bitField0 |= 0x00000002;
							break;
					}
					break;
				case 26:
					if (this.alpha == null) {
						this.alpha = new Setting();
					}
					input.readMessage(this.alpha);
					break;
				case 34:
					if (this.beta == null) {
						this.beta = new Session3();
					}
					input.readMessage(this.beta);
					break;
				// Fields 5, 6 and 7 all decode as Operation but into separate members, and each
				// merges repeated occurrences into its own instance.
				case 42:
					if (this.first == null) {
						this.first = new Operation();
					}
					input.readMessage(this.first);
					break;
				case 50:
					if (this.second == null) {
						this.second = new Operation();
					}
					input.readMessage(this.second);
					break;
				case 58:
					if (this.third == null) {
						this.third = new Operation();
					}
					input.readMessage(this.third);
					break;
				case 64:
					final int limit = input.readInt32();
					// limit keeps only 0 to 2; e.g. a wire value of 3 is skipped.
					switch (limit) {
						case 1:
						case 2:
						case 0:
							this.limit = limit;
							this.bitField0 |= 0x00000004;
							break;
					}
					break;
			}
		}
	}

	/**
	 * The setters store values as given, without the range checks mergeFrom applies, and mark them
	 * present so writeTo emits them.
	 */
	public Session2 setMode(final int mode) {
		this.mode = mode;
		this.bitField0 |= 0x00000002;
		return this;
	}

	public Session2 setDeadline(final long deadline) {
		this.deadline = deadline;
		this.bitField0 |= 0x00000001;
		return this;
	}

	public Session2 setLimit(final int limit) {
		this.limit = limit;
		this.bitField0 |= 0x00000004;
		return this;
	}
}

/*
 * Pairs a text string (field 1) with a bytes value (field 2), and both are sized and written on
 * every call without a presence check. emptyArray hands out one shared zero-length KeyValueBlob
 * array. Document's clear() uses it as the starting value of its entries array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class KeyValueBlob extends ApiRequest {
	// Proto: field(1) string text
	public String text;
	// Proto: field(2) bytes data
	public byte[] data;

	public KeyValueBlob() {
		clear();
	}

	private static volatile KeyValueBlob[] emptyArrayCache;

	/** Lazily initializes and returns a shared instance of an empty array. */
	public static KeyValueBlob[] emptyArray() {
		// The unlocked check skips the lock once the array exists. The second check under
		// ProtoLock.LOCK stops two threads from each creating one, and volatile makes the assigned
		// array visible to other threads.
		if (emptyArrayCache == null) {
			synchronized (ProtoLock.LOCK) {
				if (emptyArrayCache == null) {
					emptyArrayCache = new KeyValueBlob[0];
				}
			}
		}
		return emptyArrayCache;
	}

	@Override
	protected int computeSerializedSize() {
		int sz = super.computeSerializedSize();
		sz += ProtoWriter.computeStringSize(1, text);
		sz += ProtoWriter.computeBytesSize(2, data);
		return sz;
	}

	@Override
	public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
		out.writeString(1, text);
		out.writeBytes(2, data);
		super.writeTo(out);
	}

	public KeyValueBlob clear() {
		text = "";
		data = ProtoUtil.EMPTY_BYTES;
		cachedSize = -1;
		return this;
	}

	@Override
	public KeyValueBlob mergeFrom(
			final ProtoReader in) {
		while (true) {
			final int tag = in.readTag();
			if (tag == 0) break;
			switch (tag) {
			case 10: {
				// Wire 1: text
				text = in.readString();
				break;
			}
			case 18: {
				// Wire 2: data
				data = in.readBytes();
				break;
			}
			default: {
				if (!ProtoUtil.parseUnknownField(in, tag)) return this;
				break;
			}
			}
		}
		return this;
	}
}

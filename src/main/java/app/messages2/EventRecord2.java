/*
 * Holds an event with a flag, a 64-bit timestamp, a nested Bundle2 header, a name, a nested
 * Operation body and a level, and reads and writes them in protobuf wire format. Scalars record
 * presence in bits: 0x1 enabled, 0x2 timestamp, 0x4 name, 0x8 level. The two nested messages count
 * as present whenever they are non-null. mergeFrom fills these fields or merges into them, and
 * parseFrom runs it on a fresh object through ApiRequest.mergeFromBytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EventRecord2 extends ApiRequest {

    public EventRecord2() {
        clear();
    }

    private int bits;
    private boolean enabled;
    private long timestamp;
    /**
     * Public, like body. Presence for both is a non-null test in writeTo and
     * computeSerializedSize, not a bit.
     */
    public Bundle2 header;
    private String name;
    public Operation body;
    private int level;

    public EventRecord2 clear() {
        this.bits = 0;
        this.enabled = false;
        this.timestamp = 0L;
        this.header = null;
        this.name = "";
        this.body = null;
        this.level = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((this.bits & 0x00000001) != 0) {
            output.writeBool(1, this.enabled);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.writeInt64(2, this.timestamp);
        }
        // Fields go out in number order, and each nested message is written through writeMessage
        // under its own field number.
        if (this.header != null) {
            output.writeMessage(3, this.header);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.writeString(4, this.name);
        }
        if (this.body != null) {
            output.writeMessage(5, this.body);
        }
        if ((this.bits & 0x00000008) != 0) {
            output.writeInt32(6, this.level);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeBoolSize(1, this.enabled);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += ProtoWriter.computeInt64Size(2, this.timestamp);
        }
        if (this.header != null) {
            size += ProtoWriter.computeMessageSize(3, this.header);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += ProtoWriter.computeStringSize(4, this.name);
        }
        if (this.body != null) {
            size += ProtoWriter.computeMessageSize(5, this.body);
        }
        if ((this.bits & 0x00000008) != 0) {
            size += ProtoWriter.computeInt32Size(6, this.level);
        }
        return size;
    }

    @Override
    public EventRecord2 mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.enabled = input.readBool();
                    this.bits |= 0x00000001;
                    continue;
                }
                case 16: {
                    this.timestamp = input.readInt64();
                    this.bits |= 0x00000002;
                    continue;
                }
                case 26: {
                    // The header is created on the first tag 26 and reused on later ones. A second
                    // occurrence is therefore passed to input.readMessage with the existing header, not a
                    // fresh object.
                    if (this.header == null) {
                        this.header = new Bundle2();
                    }
                    input.readMessage(this.header);
                    continue;
                }
                case 34: {
                    this.name = input.readString();
                    this.bits |= 0x00000004;
                    continue;
                }
                case 42: {
                    // Field 5 is created lazily, like the header. Because clear() sets body to
                    // null, the first tag 42 after a clear starts from a new Operation.
                    if (this.body == null) {
                        this.body = new Operation();
                    }
                    input.readMessage(this.body);
                    continue;
                }
                case 48: {
                    // Tag 48 is field 6 as a varint. Only levels 0 to 4 are stored; any other
                    // value is read and dropped, leaving the earlier level and its bit as they
                    // were. Example: reading 7 after 3 keeps level 3.
                    final int val = input.readInt32();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            this.level = val;
                            this.bits |= 0x00000008;
                            // This continue and the one below resume the outer while loop, since a
                            // continue inside a switch targets the enclosing loop.
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                }
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Fields absent from data keep the defaults set by the constructor's clear().
     */
    public static EventRecord2 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new EventRecord2(), data);
    }
}

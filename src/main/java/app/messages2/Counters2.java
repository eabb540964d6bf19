/*
 * Carries seven optional unsigned counters as fields 1 to 7, each tied to one presentBits bit from
 * 0x1 through 0x40. Within this class only mergeFrom sets those bits, so a counter read from input
 * is written back by writeTo while one never read stays absent. Each getter returns the stored int
 * whatever its bit says, giving 0 both for an absent counter and for a zero that was read.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Counters2 extends ApiRequest {
    private int presentBits;
    private int hits;
    private int misses;
    private int evictions;
    private int loads;
    private int stores;
    private int flushes;
    private int retries;

    public Counters2() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same bits as writeTo, so the total covers exactly the fields writeTo writes.
        int size = super.computeSerializedSize();
        // Each test adds the tagged uint32 size of one counter; a counter read as 0 still counts,
        // because presence comes from its bit, not from its value.
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeUInt32Size(1, hits);
        }
        if ((presentBits & 0x2) != 0) {
            size += ProtoWriter.computeUInt32Size(2, misses);
        }
        if ((presentBits & 0x4) != 0) {
            size += ProtoWriter.computeUInt32Size(3, evictions);
        }
        if ((presentBits & 0x8) != 0) {
            size += ProtoWriter.computeUInt32Size(4, loads);
        }
        if ((presentBits & 0x10) != 0) {
            size += ProtoWriter.computeUInt32Size(5, stores);
        }
        if ((presentBits & 0x20) != 0) {
            size += ProtoWriter.computeUInt32Size(6, flushes);
        }
        if ((presentBits & 0x40) != 0) {
            size += ProtoWriter.computeUInt32Size(7, retries);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        // Counters go out in ascending field number, 1 through 7, followed by the superclass part.
        if ((presentBits & 0x1) != 0) {
            output.writeUInt32(1, hits);
        }
        if ((presentBits & 0x2) != 0) {
            output.writeUInt32(2, misses);
        }
        if ((presentBits & 0x4) != 0) {
            output.writeUInt32(3, evictions);
        }
        if ((presentBits & 0x8) != 0) {
            output.writeUInt32(4, loads);
        }
        if ((presentBits & 0x10) != 0) {
            output.writeUInt32(5, stores);
        }
        if ((presentBits & 0x20) != 0) {
            output.writeUInt32(6, flushes);
        }
        if ((presentBits & 0x40) != 0) {
            output.writeUInt32(7, retries);
        }
        super.writeTo(output);
    }

    /**
     * Zeroing presentBits means a later writeTo emits no counter until mergeFrom reads some again.
     */
    public Counters2 clear() {
        presentBits = 0;
        hits = 0;
        misses = 0;
        evictions = 0;
        loads = 0;
        stores = 0;
        flushes = 0;
        retries = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Like every getter here, returns the raw field without checking its presence bit.
     */
    public int getLoads() {
        return loads;
    }

    public int getStores() {
        return stores;
    }

    public int getRetries() {
        return retries;
    }

    public int getMisses() {
        return misses;
    }

    public int getHits() {
        return hits;
    }

    public int getEvictions() {
        return evictions;
    }

    public int getFlushes() {
        return flushes;
    }

    @Override
    public Counters2 mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    // Unlisted tags go to ProtoUtil.parseUnknownField. A false result ends the parse, and fields already
                    // read are kept.
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // A zero tag ends the parse, keeping all counters read so far.
                case 0: {
                    return this;
                }
                // Tags are field number times 8 plus wire type 0, so 8 is hits (field 1) and 56 is
                // retries (field 7); each case stores the value and sets that counter's own bit.
                case 8: {
                    hits = input.readUInt32();
                    presentBits |= 0x1;
                    break;
                }
                case 16: {
                    misses = input.readUInt32();
                    presentBits |= 0x2;
                    break;
                }
                case 24: {
                    evictions = input.readUInt32();
                    presentBits |= 0x4;
                    break;
                }
                case 32: {
                    loads = input.readUInt32();
                    presentBits |= 0x8;
                    break;
                }
                case 40: {
                    stores = input.readUInt32();
                    presentBits |= 0x10;
                    break;
                }
                case 48: {
                    flushes = input.readUInt32();
                    presentBits |= 0x20;
                    break;
                }
                case 56: {
                    retries = input.readUInt32();
                    presentBits |= 0x40;
                    break;
                }
            }
        }
    }
}

/*
 * Holds a scene message with origin and target Coordinates (fields 1 and 2), a name (3), a
 * repeated list of ItemList2 (4) and a rank (5). The nested Coordinates count as present by being
 * non-null, name and rank by presenceBits bits 1 and 2, and items by holding non-null entries.
 * computeSerializedSize and writeTo visit the fields in the same order and under the same
 * conditions. mergeFrom merges into existing Coordinates and appends incoming item lists.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Scene extends ApiRequest {
    private static volatile Scene[] EMPTY_SCENES;
    /**
     * Bit 1 marks name and bit 2 marks rank; origin, target and items need no bit.
     */
    private int presenceBits;
    public Coordinate origin;
    public Coordinate target;
    private String name;
    public ItemList2[] items;
    private int rank;

    public Scene() {
        clear();
    }

    /**
     * Lazily creates the shared zero-length Scene array; the volatile field and the second null
     * check under ProtoLock.LOCK stop two threads from each building one.
     */
    public static Scene[] emptyArray() {
        if (EMPTY_SCENES == null) {
            synchronized (ProtoLock.LOCK) {
                if (EMPTY_SCENES == null) {
                    EMPTY_SCENES = new Scene[0];
                }
            }
        }

        return EMPTY_SCENES;
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (origin != null) {
            size += ProtoWriter.computeMessageSize(1, origin);
        }

        if (target != null) {
            size += ProtoWriter.computeMessageSize(2, target);
        }

        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeStringSize(3, name);
        }

        // Each non-null list counts as its own field-4 message, so two lists add two message sizes
        // and null entries add nothing.
        if (items != null && items.length > 0) {
            for(int i = 0; i < items.length; ++i) {
                ItemList2 itemList = items[i];
                if (itemList != null) {
                    size += ProtoWriter.computeMessageSize(4, itemList);
                }
            }
        }

        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeInt32Size(5, rank);
        }

        return size;
    }

    @Override public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if (origin != null) {
            writer.writeMessage(1, origin);
        }

        if (target != null) {
            writer.writeMessage(2, target);
        }

        if ((presenceBits & 1) != 0) {
            writer.writeString(3, name);
        }

        if (items != null && items.length > 0) {
            for(int i = 0; i < items.length; ++i) {
                ItemList2 itemList = items[i];
                if (itemList != null) {
                    writer.writeMessage(4, itemList);
                }
            }
        }

        if ((presenceBits & 2) != 0) {
            writer.writeInt32(5, rank);
        }

        // Base-class output is written after the fields above.
        super.writeTo(writer);
    }

    public Scene clear() {
        presenceBits = 0;
        origin = null;
        target = null;
        name = "";
        items = ItemList2.emptyArray();
        rank = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public Scene mergeFrom(ProtoReader reader) {
        while(true) {
            int tag = reader.readTag();
            // Tags 10 and 18 are the length-delimited messages of fields 1 and 2, 26 is the name
            // string, 34 is an item list and 40 is the varint rank.
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    // A repeated origin or target merges into the Coordinate already held rather
                    // than replacing it.
                    if (origin == null) {
                        origin = new Coordinate();
                    }

                    reader.readMessage(origin);
                    break;
                case 18:
                    if (target == null) {
                        target = new Coordinate();
                    }

                    reader.readMessage(target);
                    break;
                case 26:
                    name = reader.readString();
                    presenceBits |= 1;
                    break;
                case 34: {
                    // Same run-reading scheme as for items elsewhere: the loop consumes the tag
                    // between consecutive lists, assuming each is 34, and leaves the tag after the
                    // last list for the outer loop. New lists go after the existing ones.
                    int added = ProtoUtil.getRepeatedFieldArrayLength(reader, 34);
                    int index;
                    if (items == null) {
                        index = 0;
                    } else {
                        index = items.length;
                    }

                    ItemList2[] merged = new ItemList2[index + added];
                    if (index != 0) {
                        System.arraycopy(items, 0, merged, 0, index);
                    }

                    for(; index < merged.length - 1; ++index) {
                        merged[index] = new ItemList2();
                        reader.readMessage(merged[index]);
                        reader.readTag();
                    }

                    merged[index] = new ItemList2();
                    reader.readMessage(merged[index]);
                    items = merged;
                    break;
                }
                case 40:
                    rank = reader.readInt32();
                    presenceBits |= 2;
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(reader, tag)) {
                        return this;
                    }
            }
        }
    }
}

/*
 * Encodes a shape record whose first four fields, width, height, depth and visible, are public
 * values with no presence tracking, written every time. These are followed by an optional nested
 * Coordinate, a label guarded by the one presence bit, and a repeated int list. emptyArray lazily
 * builds one shared zero-length Shape array. Parsing accepts the int list both as one value per
 * tag and in packed form, and appends to the values already held.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Shape extends ApiRequest {
   /**
    * Declared volatile so that the double-checked creation in emptyArray publishes the array to
    * other threads.
    */
   private static volatile Shape[] EMPTY;

   private int bits;

   public int width;

   public int height;

   public int depth;

   public boolean visible;

   public Coordinate meta;

   private String label;

   public int[] offsets;

   public Shape() {
      reset();
   }

   public static Shape[] emptyArray() {
      // The second null check under ProtoLock.LOCK means only one array is assigned, even if two
      // threads see null at the same time.
      if(EMPTY==null) synchronized(ProtoLock.LOCK) {if(EMPTY==null)EMPTY=new Shape[0];}
      return EMPTY;
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // width, height, depth and visible have no presence bits. They are always sized and written,
      // zeros included, and writeTo must do the same.
      size = size + ProtoWriter.computeInt32Size(1, this.width) + ProtoWriter.computeInt32Size(2, this.height) + ProtoWriter.computeInt32Size(3, this.depth);
      // A default Shape still costs 2 bytes for each of fields 1 to 4: one tag byte and one byte
      // for the zero or false value, 8 bytes in all.
      size += ProtoWriter.computeBoolSize(4, this.visible);
      Coordinate meta = this.meta;
      if (meta != null) {
         size += ProtoWriter.computeMessageSize(5, meta);
      }

      // Only the label depends on the mask; meta counts when non-null.
      if ((this.bits & 1) != 0) {
         size += ProtoWriter.computeStringSize(6, this.label);
      }

      int[] offsets = this.offsets;
      if (offsets != null && offsets.length > 0) {
         int dataSize = 0;

         for (int index = 0; index < this.offsets.length; ++index) {
            dataSize += ProtoWriter.computeInt32SizeNoTag(this.offsets[index]);
         }

         // Tag 56 takes one byte, so one byte is added per element. For offsets {5, 200} the
         // values take 1 + 2 bytes, so the field adds 5 bytes.
         size = size + dataSize + this.offsets.length * 1;
      }

      return size;
   }

   @Override
   public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
      // Fields 1 to 4 are written unconditionally, to match the unconditional sizing.
      writer.writeInt32(1, this.width);
      writer.writeInt32(2, this.height);
      writer.writeInt32(3, this.depth);
      writer.writeBool(4, this.visible);
      Coordinate meta = this.meta;
      if (meta != null) {
         writer.writeMessage(5, meta);
      }

      if ((this.bits & 1) != 0) {
         writer.writeString(6, this.label);
      }

      int[] offsets = this.offsets;
      if (offsets != null && offsets.length > 0) {
         int index = 0;

         // Each offset is written unpacked with its own tag 56.
         while (index < this.offsets.length) {
            writer.writeInt32(7, this.offsets[index]);
            ++index;
         }
      }

      super.writeTo(writer);
   }

   public Shape reset() {
      this.bits = 0;
      this.width = 0;
      this.height = 0;
      this.depth = 0;
      this.visible = false;
      this.meta = null;
      this.label = "";
      this.offsets = ProtoUtil.EMPTY_INT_ARRAY;
      this.cachedSize = -1;
      return this;
   }

   public String getLabel() {
      return this.label;
   }

   public boolean hasLabel() {
      // In this class only parsing a field-6 tag sets bit 1, and reset clears it.
      return (this.bits & 1) != 0;
   }

   @Override
   public Shape mergeFrom(ProtoReader reader) {
      while (true) {
         int fieldTag = reader.readTag();
         if (fieldTag != 0) {
            if (fieldTag == 8) {
               // Fields 1 to 4 are simply overwritten, since their presence is not recorded.
               this.width = reader.readInt32();
            } else if (fieldTag == 16) {
               this.height = reader.readInt32();
            } else if (fieldTag == 24) {
               this.depth = reader.readInt32();
            } else if (fieldTag == 32) {
               this.visible = reader.readBool();
            } else if (fieldTag == 42) {
               // A repeated field-5 entry merges into the Coordinate already held.
               if (this.meta == null) {
                  this.meta = new Coordinate();
               }

               reader.readMessage(this.meta);
            } else if (fieldTag == 50) {
               this.label = reader.readString();
               this.bits |= 1;
            } else if (fieldTag == 56) {
               // Tag 56 is the unpacked form of field 7. Values are appended after the old ones,
               // and readTag between values consumes the next element's tag, so the last value
               // leaves the following tag for the loop.
               int count = ProtoUtil.getRepeatedFieldArrayLength(reader, 56);
               int[] oldOffsets = this.offsets;
               int index;
               if (oldOffsets == null) {
                  index = 0;
               } else {
                  index = oldOffsets.length;
               }

               int[] newOffsets = new int[count + index];
               if (index != 0) {
                  System.arraycopy(oldOffsets, 0, newOffsets, 0, index);
               }

               for (; index < newOffsets.length - 1; ++index) {
                  newOffsets[index] = reader.readInt32();
                  reader.readTag();
               }

               newOffsets[index] = reader.readInt32();
               this.offsets = newOffsets;
            } else if (fieldTag == 58) {
               // packed encoding: count the values first, then rewind and read them
               int oldLimit = reader.pushLimit(reader.readRawVarint32());
               int start = reader.getPosition();

               int count;
               for (count = 0; reader.getBytesUntilLimit() > 0; ++count) {
                  reader.readInt32();
               }

               reader.rewindToPosition(start);
               int[] oldOffsets = this.offsets;
               int index;
               if (oldOffsets == null) {
                  index = 0;
               } else {
                  index = oldOffsets.length;
               }

               int[] newOffsets = new int[count + index];
               if (index != 0) {
                  System.arraycopy(oldOffsets, 0, newOffsets, 0, index);
               }

               for (; index < newOffsets.length; ++index) {
                  newOffsets[index] = reader.readInt32();
               }

               this.offsets = newOffsets;
               // Restores the outer limit after the packed values have been read.
               reader.popLimit(oldLimit);
            } else if (!ProtoUtil.parseUnknownField(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }
}

/*
 * Encodes a flat record of eight scalar fields, numbered 1 to 8, each guarded by its own bit in a
 * private mask, plus two nested messages as fields 9 and 10 that are present when non-null.
 * Setters store a value and set its bit; reset clears both. mergeFrom decodes tags in a switch: it
 * overwrites scalars, merges into nested messages already held, and accepts field 2 only when it
 * is 0, 1 or 2. Sizing and writing must stay in the same field order.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Session3 extends ApiRequest {
   /**
    * Bits 1, 2, 4, 8, 16, 32, 64 and 128 map to sequence, mode, timestamp, title, subtitle, level,
    * offset and flags, in field-number order.
    */
   private int bits;

   private int sequence;

   private int mode;

   private long timestamp;

   private String title;

   private String subtitle;

   private int level;

   private long offset;

   private int flags;

   public BoolFlags primary;

   public FlagsMessage secondary;

   public Session3() {
      reset();
   }

   public Session3 setMode(int mode) {
      // Stores any int without a range check, whereas mergeFrom keeps only 0, 1 or 2.
      this.mode = mode;
      this.bits |= 2;
      return this;
   }

   public Session3 setSubtitle(String subtitle) {
      // A null subtitle throws NullPointerException before any state changes.
      subtitle.getClass();
      this.subtitle = subtitle;
      this.bits |= 16;
      return this;
   }

   @Override
   protected int computeSerializedSize() {
      // Field order and conditions here must match writeTo exactly, so the size agrees with the bytes
      // written.
      int size = super.computeSerializedSize();
      if ((this.bits & 1) != 0) {
         // Integer fields are sized as varints. For example, sequence 300 costs one tag byte plus
         // two value bytes, 3 in all.
         size += ProtoWriter.computeInt32Size(1, this.sequence);
      }

      if ((this.bits & 2) != 0) {
         size += ProtoWriter.computeInt32Size(2, this.mode);
      }

      if ((this.bits & 4) != 0) {
         size += ProtoWriter.computeInt64Size(3, this.timestamp);
      }

      if ((this.bits & 8) != 0) {
         size += ProtoWriter.computeStringSize(4, this.title);
      }

      if ((this.bits & 16) != 0) {
         size += ProtoWriter.computeStringSize(5, this.subtitle);
      }

      if ((this.bits & 32) != 0) {
         size += ProtoWriter.computeInt32Size(6, this.level);
      }

      if ((this.bits & 64) != 0) {
         size += ProtoWriter.computeInt64Size(7, this.offset);
      }

      if ((this.bits & 128) != 0) {
         size += ProtoWriter.computeInt32Size(8, this.flags);
      }

      // The nested messages count only when non-null; no bits are involved for them.
      BoolFlags primary = this.primary;
      if (primary != null) {
         size += ProtoWriter.computeMessageSize(9, primary);
      }

      FlagsMessage secondary = this.secondary;
      if (secondary != null) {
         size += ProtoWriter.computeMessageSize(10, secondary);
      }

      return size;
   }

   @Override
   public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
      // Written in the same order and under the same conditions as the sizing above.
      if ((this.bits & 1) != 0) {
         writer.writeInt32(1, this.sequence);
      }

      if ((this.bits & 2) != 0) {
         writer.writeInt32(2, this.mode);
      }

      if ((this.bits & 4) != 0) {
         writer.writeInt64(3, this.timestamp);
      }

      if ((this.bits & 8) != 0) {
         writer.writeString(4, this.title);
      }

      if ((this.bits & 16) != 0) {
         writer.writeString(5, this.subtitle);
      }

      if ((this.bits & 32) != 0) {
         writer.writeInt32(6, this.level);
      }

      if ((this.bits & 64) != 0) {
         writer.writeInt64(7, this.offset);
      }

      if ((this.bits & 128) != 0) {
         writer.writeInt32(8, this.flags);
      }

      BoolFlags primary = this.primary;
      if (primary != null) {
         writer.writeMessage(9, primary);
      }

      FlagsMessage secondary = this.secondary;
      if (secondary != null) {
         writer.writeMessage(10, secondary);
      }

      // The base class writes last, after fields 1 to 10.
      super.writeTo(writer);
   }

   public Session3 reset() {
      // Clears the mask and all values. The nested messages are dropped, not reset.
      this.bits = 0;
      this.sequence = 0;
      this.mode = 0;
      this.timestamp = 0L;
      this.title = "";
      this.subtitle = "";
      this.level = 0;
      this.offset = 0L;
      this.flags = 0;
      this.primary = null;
      this.secondary = null;
      this.cachedSize = -1;
      return this;
   }

   public int getSequence() {
      return this.sequence;
   }

   public int getLevel() {
      return this.level;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public long getOffset() {
      return this.offset;
   }

   public int getFlags() {
      return this.flags;
   }

   public String getTitle() {
      return this.title;
   }

   public int getMode() {
      return this.mode;
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   @Override
   public Session3 mergeFrom(ProtoReader reader) {
      while (true) {
         int fieldTag = reader.readTag();
         // Each tag is the field number times 8 plus the wire type. 8, 16, 24, 48, 56 and 64 are
         // varints for fields 1, 2, 3, 6, 7 and 8; 34 and 42 are strings; 74 and 82 are nested
         // messages.
         switch(fieldTag) {
            case 0:
               return this;
            case 8:
               this.sequence = reader.readInt32();
               this.bits |= 1;
               break;
            case 16: {
               // The varint is read before the check, so an out-of-range mode such as 5 is
               // consumed and skipped. The previous mode and bit 2 stay as they were.
               int value = reader.readInt32();
               // only enum values 0..2 are accepted
               if (value != 0 && value != 1 && value != 2) {
                  break;
               }

               this.mode = value;
               this.bits |= 2;
               break;
            }
            case 24:
               this.timestamp = reader.readInt64();
               this.bits |= 4;
               break;
            case 34:
               this.title = reader.readString();
               this.bits |= 8;
               break;
            case 42:
               this.subtitle = reader.readString();
               this.bits |= 16;
               break;
            case 48:
               this.level = reader.readInt32();
               this.bits |= 32;
               break;
            case 56:
               this.offset = reader.readInt64();
               this.bits |= 64;
               break;
            case 64:
               this.flags = reader.readInt32();
               this.bits |= 128;
               break;
            case 74:
               // The nested messages are created on first sight and merged into on later
               // occurrences of their tag.
               if (this.primary == null) {
                  this.primary = new BoolFlags();
               }

               reader.readMessage(this.primary);
               break;
            case 82:
               if (this.secondary == null) {
                  this.secondary = new FlagsMessage();
               }

               reader.readMessage(this.secondary);
               break;
            default:
               // Unknown tags go to ProtoUtil.parseUnknownField. A false result ends parsing with what has been read so
               // far.
               if (!ProtoUtil.parseUnknownField(reader, fieldTag)) {
                  return this;
               }
         }
      }
   }

   public Session3 setSequence(int sequence) {
      // A setter marks presence even for zero, so setSequence(0) still writes field 1.
      this.sequence = sequence;
      this.bits |= 1;
      return this;
   }

   public Session3 setLevel(int level) {
      this.level = level;
      this.bits |= 32;
      return this;
   }

   public Session3 setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      this.bits |= 4;
      return this;
   }

   public Session3 setOffset(long offset) {
      this.offset = offset;
      this.bits |= 64;
      return this;
   }

   public Session3 setFlags(int flags) {
      this.flags = flags;
      this.bits |= 128;
      return this;
   }

   public Session3 setTitle(String title) {
      // A null title throws NullPointerException before the title or the mask changes.
      title.getClass();
      this.title = title;
      this.bits |= 8;
      return this;
   }
}

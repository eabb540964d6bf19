/*
 * Encodes an event with an optional int64 timestamp, a nested Interval and an enum-like kind. The
 * two scalars use presence bits 1 and 2, and the nested message is present when non-null. Parsing
 * maps tags 8, 18 and 24 to fields 1, 2 and 3, keeps a kind only when it is 0 through 18, and
 * merges a repeated Interval into the one already held.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TimedEvent extends ApiRequest {
   /**
    * Bit 1 is timestampMicros and bit 2 is kind. Only setting a value through parsing or reset
    * changes them here.
    */
   private int bits;

   private long timestampMicros;

   public Interval detail;

   private int kind;

   public TimedEvent() {
      reset();
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Sizing follows the field order 1, 2, 3 that writeTo uses.
      if ((this.bits & 1) != 0) {
         size += ProtoWriter.computeInt64Size(1, this.timestampMicros);
      }

      Interval detail = this.detail;
      if (detail != null) {
         size += ProtoWriter.computeMessageSize(2, detail);
      }

      if ((this.bits & 2) != 0) {
         size += ProtoWriter.computeInt32Size(3, this.kind);
      }

      return size;
   }

   @Override
   public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
      if ((this.bits & 1) != 0) {
         writer.writeInt64(1, this.timestampMicros);
      }

      Interval detail = this.detail;
      if (detail != null) {
         writer.writeMessage(2, detail);
      }

      if ((this.bits & 2) != 0) {
         writer.writeInt32(3, this.kind);
      }

      // The base class writes after all three fields.
      super.writeTo(writer);
   }

   public TimedEvent reset() {
      this.bits = 0;
      this.timestampMicros = 0L;
      this.detail = null;
      this.kind = 0;
      this.cachedSize = -1;
      return this;
   }

   public long getTimestampMicros() {
      return this.timestampMicros;
   }

   public int getKind() {
      return this.kind;
   }

   @Override
   public TimedEvent mergeFrom(ProtoReader reader) {
      while (true) {
         int fieldTag = reader.readTag();
         if (fieldTag != 0) {
            if (fieldTag == 8) {
               this.timestampMicros = reader.readInt64();
               this.bits |= 1;
               continue;
            }

            if (fieldTag == 18) {
               // The Interval is created on first sight and merged into afterwards.
               if (this.detail == null) {
                  this.detail = new Interval();
               }

               reader.readMessage(this.detail);
               continue;
            }

            if (fieldTag == 24) {
               // The varint is consumed before the check, so an out-of-range kind such as 19 or -1
               // is skipped, leaving kind and bit 2 unchanged.
               int value = reader.readInt32();
               // unknown enum values are dropped
               switch (value) {
                  case 0:
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                  case 16:
                  case 17:
                  case 18:
                     // Accepted values overwrite any earlier kind and mark it present.
                     this.kind = value;
                     this.bits |= 2;
                     continue;
                  default:
                     continue;
               }
            }

            // Parsing ends on tag 0 or when ProtoUtil.parseUnknownField returns false.
            if (ProtoUtil.parseUnknownField(reader, fieldTag)) {
               continue;
            }
         }

         return this;
      }
   }
}

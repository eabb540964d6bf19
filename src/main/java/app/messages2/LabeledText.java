/*
 * Carries a Payload header as field 1 and one optional string as field 2, with a single presence
 * bit for the string. Sizing, writing and parsing follow the same field order, and parsing merges
 * into the existing state.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class LabeledText extends ApiRequest {
   private int bits;

   public Payload header;

   private String value;

   public LabeledText() {
      reset();
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      Payload header = this.header;
      if (header != null) {
         size += ProtoWriter.computeMessageSize(1, header);
      }

      // The value is counted and written only when bit 1 is set. A fresh instance therefore emits
      // just the header, if any, plus what the base class adds.
      if ((this.bits & 1) != 0) {
         size += ProtoWriter.computeStringSize(2, this.value);
      }

      return size;
   }

   @Override
   public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
      Payload header = this.header;
      if (header != null) {
         writer.writeMessage(1, header);
      }

      if ((this.bits & 1) != 0) {
         writer.writeString(2, this.value);
      }

      super.writeTo(writer);
   }

   public LabeledText reset() {
      this.bits = 0;
      this.header = null;
      this.value = "";
      this.cachedSize = -1;
      return this;
   }

   @Override
   public LabeledText mergeFrom(ProtoReader reader) {
      while (true) {
         int fieldTag = reader.readTag();
         if (fieldTag != 0) {
            if (fieldTag == 10) {
               // An existing header is reused, so repeated field-1 entries merge into one Payload.
               if (this.header == null) {
                  this.header = new Payload();
               }

               reader.readMessage(this.header);
            } else if (fieldTag == 18) {
               this.value = reader.readString();
               this.bits |= 1;
            } else if (!ProtoUtil.parseUnknownField(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }

   public LabeledText setValue(String value) {
      // A null argument throws NullPointerException here and leaves both value and bit 1
      // unchanged.
      value.getClass();
      this.value = value;
      this.bits |= 1;
      return this;
   }
}

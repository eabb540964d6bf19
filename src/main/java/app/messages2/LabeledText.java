package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class LabeledText extends e_2 {
   /**
    * Bit 1 marks value as set. Only then is field 2 sized and written, whatever its content.
    */
   private int bits;

   public Payload header;

   private String value;

   public LabeledText() {
      reset();
   }

   @Override
   protected int b() {
      int size = super.b();
      Payload header = this.header;
      if (header != null) {
         size += b_2.n(1, header);
      }

      if ((this.bits & 1) != 0) {
         size += b_2.r(2, this.value);
      }

      return size;
   }

   @Override
   public void j(b_2 writer) throws b_2.a_2 {
      Payload header = this.header;
      if (header != null) {
         writer.R(1, header);
      }

      if ((this.bits & 1) != 0) {
         writer.b0(2, this.value);
      }

      super.j(writer);
   }

   public LabeledText reset() {
      this.bits = 0;
      this.header = null;
      this.value = "";
      this.a = -1;
      return this;
   }

   @Override
   public LabeledText e(a_2 reader) {
      while (true) {
         int fieldTag = reader.v();
         if (fieldTag != 0) {
            if (fieldTag == 10) {
               // A repeated field 1 merges into the header already held instead of replacing it.
               if (this.header == null) {
                  this.header = new Payload();
               }

               reader.n(this.header);
            } else if (fieldTag == 18) {
               this.value = reader.u();
               this.bits |= 1;
            } else if (!g_2.e(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }

   public LabeledText setValue(String value) {
      // Throws NullPointerException on null before any state changes.
      value.getClass();
      this.value = value;
      this.bits |= 1;
      return this;
   }
}

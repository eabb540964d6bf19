package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class TimedEvent extends e_2 {
   /**
    * Presence mask: 1 timestampMicros, 2 kind. detail counts as present whenever it is non-null.
    */
   private int bits;

   private long timestampMicros;

   public Interval detail;

   private int kind;

   public TimedEvent() {
      reset();
   }

   @Override
   protected int b() {
      int size = super.b();
      if ((this.bits & 1) != 0) {
         size += b_2.l(1, this.timestampMicros);
      }

      Interval detail = this.detail;
      if (detail != null) {
         size += b_2.n(2, detail);
      }

      if ((this.bits & 2) != 0) {
         size += b_2.j(3, this.kind);
      }

      return size;
   }

   @Override
   public void j(b_2 writer) throws b_2.a_2 {
      if ((this.bits & 1) != 0) {
         writer.P(1, this.timestampMicros);
      }

      Interval detail = this.detail;
      if (detail != null) {
         writer.R(2, detail);
      }

      if ((this.bits & 2) != 0) {
         writer.N(3, this.kind);
      }

      super.j(writer);
   }

   public TimedEvent reset() {
      this.bits = 0;
      this.timestampMicros = 0L;
      this.detail = null;
      this.kind = 0;
      this.a = -1;
      return this;
   }

   public long getTimestampMicros() {
      return this.timestampMicros;
   }

   public int getKind() {
      return this.kind;
   }

   @Override
   public TimedEvent e(a_2 reader) {
      while (true) {
         int fieldTag = reader.v();
         if (fieldTag != 0) {
            if (fieldTag == 8) {
               this.timestampMicros = reader.m();
               this.bits |= 1;
               continue;
            }

            if (fieldTag == 18) {
               // A repeated field 2 merges into the existing detail rather than replacing it.
               if (this.detail == null) {
                  this.detail = new Interval();
               }

               reader.n(this.detail);
               continue;
            }

            if (fieldTag == 24) {
               // A value outside 0 to 18 leaves kind and its presence bit untouched, so an earlier
               // accepted value survives.
               int value = reader.l();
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
                     this.kind = value;
                     this.bits |= 2;
                     continue;
                  default:
                     continue;
               }
            }

            // Parsing ends on tag 0 or when g_2.e returns false.
            if (g_2.e(reader, fieldTag)) {
               continue;
            }
         }

         return this;
      }
   }
}

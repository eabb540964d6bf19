package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Shape extends e_2 {
   private static volatile Shape[] EMPTY;

   /**
    * Only label has a presence bit (1). hasLabel reports that bit, so a label set explicitly
    * counts as present whatever its content.
    */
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
      // The second null check inside the lock stops two racing callers from creating separate
      // arrays. volatile makes the assignment visible to threads that skip the lock. Sharing one
      // instance works because a zero-length array has no elements to change.
      if(EMPTY==null) synchronized(c_2.c) {if(EMPTY==null)EMPTY=new Shape[0];}
      return EMPTY;
   }

   @Override
   protected int b() {
      int size = super.b();
      // width, height, depth and visible have no presence bits. They are always sized and written,
      // zeros included, and j must do the same.
      size = size + b_2.j(1, this.width) + b_2.j(2, this.height) + b_2.j(3, this.depth);
      size += b_2.b(4, this.visible);
      Coordinate meta = this.meta;
      if (meta != null) {
         size += b_2.n(5, meta);
      }

      if ((this.bits & 1) != 0) {
         size += b_2.r(6, this.label);
      }

      int[] offsets = this.offsets;
      if (offsets != null && offsets.length > 0) {
         int dataSize = 0;

         for (int index = 0; index < this.offsets.length; ++index) {
            dataSize += b_2.k(this.offsets[index]);
         }

         // Each offset carries its own field-7 tag, 56, which is one byte as a varint, hence
         // length * 1.
         size = size + dataSize + this.offsets.length * 1;
      }

      return size;
   }

   @Override
   public void j(b_2 writer) throws b_2.a_2 {
      writer.N(1, this.width);
      writer.N(2, this.height);
      writer.N(3, this.depth);
      writer.F(4, this.visible);
      Coordinate meta = this.meta;
      if (meta != null) {
         writer.R(5, meta);
      }

      if ((this.bits & 1) != 0) {
         writer.b0(6, this.label);
      }

      int[] offsets = this.offsets;
      if (offsets != null && offsets.length > 0) {
         int index = 0;

         while (index < this.offsets.length) {
            writer.N(7, this.offsets[index]);
            ++index;
         }
      }

      super.j(writer);
   }

   public Shape reset() {
      this.bits = 0;
      this.width = 0;
      this.height = 0;
      this.depth = 0;
      this.visible = false;
      this.meta = null;
      this.label = "";
      this.offsets = g_2.a;
      this.a = -1;
      return this;
   }

   public String getLabel() {
      return this.label;
   }

   public boolean hasLabel() {
      return (this.bits & 1) != 0;
   }

   @Override
   public Shape e(a_2 reader) {
      while (true) {
         int fieldTag = reader.v();
         if (fieldTag != 0) {
            if (fieldTag == 8) {
               // Reading these scalars sets no bit, since no bit is checked when writing them.
               this.width = reader.l();
            } else if (fieldTag == 16) {
               this.height = reader.l();
            } else if (fieldTag == 24) {
               this.depth = reader.l();
            } else if (fieldTag == 32) {
               this.visible = reader.h();
            } else if (fieldTag == 42) {
               if (this.meta == null) {
                  this.meta = new Coordinate();
               }

               reader.n(this.meta);
            } else if (fieldTag == 50) {
               this.label = reader.u();
               this.bits |= 1;
            } else if (fieldTag == 56) {
               // Unpacked form (field 7, wire type 0): values are appended to the existing
               // offsets. The last value leaves the following tag for the outer loop.
               int count = g_2.a(reader, 56);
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
                  newOffsets[index] = reader.l();
                  reader.v();
               }

               newOffsets[index] = reader.l();
               this.offsets = newOffsets;
            } else if (fieldTag == 58) {
               // packed encoding: count the values first, then rewind and read them
               int oldLimit = reader.g(reader.s());
               int start = reader.c();

               int count;
               for (count = 0; reader.b() > 0; ++count) {
                  reader.l();
               }

               // Rewind so the counted values are read again into the grown array. The saved limit
               // is restored afterwards so the fields after the packed block are parsed.
               reader.z(start);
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
                  newOffsets[index] = reader.l();
               }

               this.offsets = newOffsets;
               reader.f(oldLimit);
            } else if (!g_2.e(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }
}

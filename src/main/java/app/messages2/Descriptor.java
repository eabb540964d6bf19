package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Descriptor extends e_2 {
   /**
    * Presence mask for the strings: 1 name, 2 label, 4 path, 8 url, 16 tag, 32 note. header counts
    * as present when non-null, and codes when non-empty.
    */
   private int bits;

   public Payload header;

   public int[] codes;

   private String name;

   private String label;

   private String path;

   private String url;

   private byte[] tag;

   private String note;

   public Descriptor() {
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
         size += b_2.r(2, this.name);
      }

      if ((this.bits & 2) != 0) {
         size += b_2.r(3, this.label);
      }

      if ((this.bits & 4) != 0) {
         size += b_2.r(4, this.path);
      }

      if ((this.bits & 8) != 0) {
         size += b_2.r(5, this.url);
      }

      int[] codes = this.codes;
      if (codes != null && codes.length > 0) {
         int dataSize = 0;

         for (int index = 0; index < this.codes.length; ++index) {
            dataSize += b_2.k(this.codes[index]);
         }

         // Each code is written unpacked with its own field-6 tag, 48. That tag is below 128 and
         // so takes one varint byte, hence length * 1 on top of the summed value sizes.
         size = size + dataSize + this.codes.length * 1;
      }

      if ((this.bits & 16) != 0) {
         size += b_2.d(7, this.tag);
      }

      if ((this.bits & 32) != 0) {
         size += b_2.r(8, this.note);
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
         writer.b0(2, this.name);
      }

      if ((this.bits & 2) != 0) {
         writer.b0(3, this.label);
      }

      if ((this.bits & 4) != 0) {
         writer.b0(4, this.path);
      }

      if ((this.bits & 8) != 0) {
         writer.b0(5, this.url);
      }

      int[] codes = this.codes;
      if (codes != null && codes.length > 0) {
         int index = 0;

         // Written with one tag per value, matching the size computed in b. The reader accepts
         // both this form and the packed form.
         while (index < this.codes.length) {
            writer.N(6, this.codes[index]);
            ++index;
         }
      }

      if ((this.bits & 16) != 0) {
         writer.H(7, this.tag);
      }

      if ((this.bits & 32) != 0) {
         writer.b0(8, this.note);
      }

      super.j(writer);
   }

   public Descriptor reset() {
      this.bits = 0;
      this.header = null;
      this.name = "";
      this.label = "";
      this.path = "";
      this.url = "";
      this.codes = g_2.a;
      this.tag = g_2.h;
      this.note = "";
      this.a = -1;
      return this;
   }

   @Override
   public Descriptor e(a_2 reader) {
      while (true) {
         int fieldTag = reader.v();
         if (fieldTag != 0) {
            if (fieldTag == 10) {
               if (this.header == null) {
                  this.header = new Payload();
               }

               reader.n(this.header);
            } else if (fieldTag == 18) {
               this.name = reader.u();
               this.bits |= 1;
            } else if (fieldTag == 26) {
               this.label = reader.u();
               this.bits |= 2;
            } else if (fieldTag == 34) {
               this.path = reader.u();
               this.bits |= 4;
            } else if (fieldTag == 42) {
               this.url = reader.u();
               this.bits |= 8;
            } else if (fieldTag == 48) {
               // Unpacked form: tag 48 is field 6, wire type 0. Values are appended to the
               // existing codes. Every value but the last is followed by reader.v() to read the
               // next tag; the last leaves that tag for the outer loop.
               int count = g_2.a(reader, 48);
               int[] oldCodes = this.codes;
               int index;
               if (oldCodes == null) {
                  index = 0;
               } else {
                  index = oldCodes.length;
               }

               int[] newCodes = new int[count + index];
               if (index != 0) {
                  System.arraycopy(oldCodes, 0, newCodes, 0, index);
               }

               for (; index < newCodes.length - 1; ++index) {
                  newCodes[index] = reader.l();
                  reader.v();
               }

               newCodes[index] = reader.l();
               this.codes = newCodes;
            } else if (fieldTag == 50) {
               // packed encoding: count the values first, then rewind and read them
               int oldLimit = reader.g(reader.s());
               int start = reader.c();

               int count;
               for (count = 0; reader.b() > 0; ++count) {
                  reader.l();
               }

               // Rewinding to start lets the second pass read the same values once the count is
               // known. For example, 3 existing codes plus 2 packed values give an array of 5.
               reader.z(start);
               int[] oldCodes = this.codes;
               int index;
               if (oldCodes == null) {
                  index = 0;
               } else {
                  index = oldCodes.length;
               }

               int[] newCodes = new int[count + index];
               if (index != 0) {
                  System.arraycopy(oldCodes, 0, newCodes, 0, index);
               }

               for (; index < newCodes.length; ++index) {
                  newCodes[index] = reader.l();
               }

               this.codes = newCodes;
               // Restores the limit saved before the packed block, so the fields after it are
               // still read.
               reader.f(oldLimit);
            } else if (fieldTag == 58) {
               this.tag = reader.i();
               this.bits |= 16;
            } else if (fieldTag == 66) {
               this.note = reader.u();
               this.bits |= 32;
            } else if (!g_2.e(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }

   public String getName() {
      return this.name;
   }

   public String getLabel() {
      return this.label;
   }

   public String getPath() {
      return this.path;
   }

   public Descriptor setTag(byte[] tag) {
      // getClass() throws NullPointerException for a null argument, so null is never stored and
      // the presence bit stays unchanged. The other setters follow the same rule.
      tag.getClass();
      this.tag = tag;
      this.bits |= 16;
      return this;
   }

   public Descriptor setName(String name) {
      name.getClass();
      this.name = name;
      this.bits |= 1;
      return this;
   }

   public Descriptor setNote(String note) {
      note.getClass();
      this.note = note;
      this.bits |= 32;
      return this;
   }

   public Descriptor setPath(String path) {
      path.getClass();
      this.path = path;
      this.bits |= 4;
      return this;
   }

   public Descriptor setLabel(String label) {
      label.getClass();
      this.label = label;
      this.bits |= 2;
      return this;
   }

   public Descriptor setUrl(String url) {
      url.getClass();
      this.url = url;
      this.bits |= 8;
      return this;
   }
}

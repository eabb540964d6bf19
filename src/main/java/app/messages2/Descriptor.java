/*
 * Serializes and parses a message with a nested Payload header, five optional string or byte
 * fields and a repeated int list, using the protobuf wire format. In that format each tag is the
 * field number shifted left three bits, ORed with the wire type. A private bit mask records which
 * scalar fields were set, whether by a setter or by parsing, and only those fields are sized and
 * written. The header is written when non-null and codes when non-empty. computeSerializedSize and
 * writeTo visit the same fields in the same order, and mergeFrom merges into the current state, so
 * call reset first if old values must not be kept.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Descriptor extends ApiRequest {
   /**
    * Presence mask: 1 name, 2 label, 4 path, 8 url, 16 tag, 32 note. A bit stays set until reset,
    * so a field set to an empty string is still written.
    */
   private int bits;

   public Payload header;

   /**
    * Has no presence bit: field 6 is written only when this array is non-null and non-empty.
    */
   public int[] codes;

   private String name;

   private String label;

   private String path;

   private String url;

   private byte[] tag;

   private String note;

   public Descriptor() {
      // Every instance starts from the reset defaults: empty strings, shared empty arrays, no
      // header and a clear mask.
      reset();
   }

   @Override
   protected int computeSerializedSize() {
      // The base size comes first; each field then adds its tag, length prefix and payload only
      // under the same condition writeTo uses.
      int size = super.computeSerializedSize();
      Payload header = this.header;
      if (header != null) {
         size += ProtoWriter.computeMessageSize(1, header);
      }

      if ((this.bits & 1) != 0) {
         size += ProtoWriter.computeStringSize(2, this.name);
      }

      if ((this.bits & 2) != 0) {
         size += ProtoWriter.computeStringSize(3, this.label);
      }

      if ((this.bits & 4) != 0) {
         size += ProtoWriter.computeStringSize(4, this.path);
      }

      if ((this.bits & 8) != 0) {
         size += ProtoWriter.computeStringSize(5, this.url);
      }

      int[] codes = this.codes;
      if (codes != null && codes.length > 0) {
         // Field 6 is written unpacked, with one tag per value.
         int dataSize = 0;

         for (int index = 0; index < this.codes.length; ++index) {
            dataSize += ProtoWriter.computeInt32SizeNoTag(this.codes[index]);
         }

         // Tag 48 fits in one byte, which is why one byte is added per element. For codes {1, 300}
         // the varints take 1 and 2 bytes, so the field adds 3 + 2 = 5 bytes.
         size = size + dataSize + this.codes.length * 1;
      }

      if ((this.bits & 16) != 0) {
         size += ProtoWriter.computeBytesSize(7, this.tag);
      }

      if ((this.bits & 32) != 0) {
         size += ProtoWriter.computeStringSize(8, this.note);
      }

      return size;
   }

   @Override
   public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
      // Fields go out in ascending field-number order, matching the order in which
      // computeSerializedSize counts them.
      Payload header = this.header;
      if (header != null) {
         writer.writeMessage(1, header);
      }

      if ((this.bits & 1) != 0) {
         writer.writeString(2, this.name);
      }

      if ((this.bits & 2) != 0) {
         writer.writeString(3, this.label);
      }

      if ((this.bits & 4) != 0) {
         writer.writeString(4, this.path);
      }

      if ((this.bits & 8) != 0) {
         writer.writeString(5, this.url);
      }

      int[] codes = this.codes;
      if (codes != null && codes.length > 0) {
         int index = 0;

         // Each value is written with its own tag 48, which is the per-value byte counted in
         // computeSerializedSize.
         while (index < this.codes.length) {
            writer.writeInt32(6, this.codes[index]);
            ++index;
         }
      }

      if ((this.bits & 16) != 0) {
         writer.writeBytes(7, this.tag);
      }

      if ((this.bits & 32) != 0) {
         writer.writeString(8, this.note);
      }

      // The base class writes only after every field of this message.
      super.writeTo(writer);
   }

   public Descriptor reset() {
      // The mask is cleared along with the values, so only a later setter or parse makes a field
      // count as present again.
      this.bits = 0;
      this.header = null;
      this.name = "";
      this.label = "";
      this.path = "";
      this.url = "";
      this.codes = ProtoUtil.EMPTY_INT_ARRAY;
      this.tag = ProtoUtil.EMPTY_BYTES;
      this.note = "";
      this.cachedSize = -1;
      return this;
   }

   @Override
   public Descriptor mergeFrom(ProtoReader reader) {
      while (true) {
         // A tag of 0 ends the loop and returns this. Each known tag overwrites its singular field
         // and sets that field's bit.
         int fieldTag = reader.readTag();
         if (fieldTag != 0) {
            if (fieldTag == 10) {
               // A repeated field-1 entry merges into the Payload already held instead of
               // replacing it.
               if (this.header == null) {
                  this.header = new Payload();
               }

               reader.readMessage(this.header);
            } else if (fieldTag == 18) {
               this.name = reader.readString();
               this.bits |= 1;
            } else if (fieldTag == 26) {
               this.label = reader.readString();
               this.bits |= 2;
            } else if (fieldTag == 34) {
               this.path = reader.readString();
               this.bits |= 4;
            } else if (fieldTag == 42) {
               this.url = reader.readString();
               this.bits |= 8;
            } else if (fieldTag == 48) {
               // Unpacked form: tag 48 is field 6, wire type 0. Values are appended to the
               // existing codes. Every value but the last is followed by reader.readTag() to read the
               // next tag; the last leaves that tag for the outer loop.
               int count = ProtoUtil.getRepeatedFieldArrayLength(reader, 48);
               int[] oldCodes = this.codes;
               int index;
               if (oldCodes == null) {
                  index = 0;
               } else {
                  index = oldCodes.length;
               }

               // New values are appended after a copy of the old ones. For example, two existing
               // codes and a count of 3 give an array of 5, with indexes 2 to 4 filled from the
               // stream.
               int[] newCodes = new int[count + index];
               if (index != 0) {
                  System.arraycopy(oldCodes, 0, newCodes, 0, index);
               }

               for (; index < newCodes.length - 1; ++index) {
                  newCodes[index] = reader.readInt32();
                  reader.readTag();
               }

               newCodes[index] = reader.readInt32();
               this.codes = newCodes;
            } else if (fieldTag == 50) {
               // packed encoding: count the values first, then rewind and read them
               int oldLimit = reader.pushLimit(reader.readRawVarint32());
               int start = reader.getPosition();

               int count;
               // This first pass decodes every varint only to count them. Rewinding to start lets
               // the second pass fill an array sized from that count.
               for (count = 0; reader.getBytesUntilLimit() > 0; ++count) {
                  reader.readInt32();
               }

               reader.rewindToPosition(start);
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
                  newCodes[index] = reader.readInt32();
               }

               this.codes = newCodes;
               // Restores the outer limit once the packed bytes have been consumed.
               reader.popLimit(oldLimit);
            } else if (fieldTag == 58) {
               this.tag = reader.readBytes();
               this.bits |= 16;
            } else if (fieldTag == 66) {
               this.note = reader.readString();
               this.bits |= 32;
            } else if (!ProtoUtil.parseUnknownField(reader, fieldTag)) {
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
      // Calling getClass on null throws NullPointerException before the field or the mask changes,
      // so null never reaches the serializers. Every setter here uses the same check.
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

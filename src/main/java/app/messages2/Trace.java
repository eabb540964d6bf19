/*
 * Encodes a trace with a Payload header, two repeated nested-message lists (Metrics samples as
 * field 2 and Statistics events as field 3), four optional scalars tracked by bits, and a nested
 * DoubleVector. parseFrom builds a fresh Trace and passes it with the bytes to
 * ApiRequest.mergeFromBytes. Sizing and writing both skip null array entries, so an array with
 * gaps produces only its non-null messages. Parsing appends new messages after the existing ones
 * rather than replacing the lists.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Trace extends ApiRequest {
   /**
    * Bits 1, 2, 4 and 8 mark startTime, endTime, elapsedNanos and sampled.
    */
   private int bits;

   public Payload header;

   /**
    * After reset this holds the array from Metrics.emptyArray rather than null.
    */
   public Metrics[] samples;

   public Statistics[] events;

   private long startTime;

   private long endTime;

   private long elapsedNanos;

   private boolean sampled;

   public DoubleVector details;

   public Trace() {
      reset();
   }

   public static Trace parseFrom(byte[] data) {
      // A new instance is used, so the result holds only what the bytes contain.
      return ApiRequest.mergeFromBytes(new Trace(), data);
   }

   @Override
   protected int computeSerializedSize() {
      // Must visit exactly the fields that writeTo writes, under the same conditions, or the computed
      // size will not match the bytes produced.
      int size = super.computeSerializedSize();
      Payload header = this.header;
      if (header != null) {
         size += ProtoWriter.computeMessageSize(1, header);
      }

      Metrics[] samples = this.samples;
      // Null entries inside the array are skipped here and in writeTo, so they add nothing to the size
      // and are never written.
      if (samples != null && samples.length > 0) {
         int index = 0;

         while (index < this.samples.length) {
            Metrics sample = this.samples[index];
            if (sample != null) {
               size += ProtoWriter.computeMessageSize(2, sample);
            }

            ++index;
         }
      }

      Statistics[] events = this.events;
      if (events != null && events.length > 0) {
         int index = 0;

         while (index < this.events.length) {
            Statistics event = this.events[index];
            if (event != null) {
               size += ProtoWriter.computeMessageSize(3, event);
            }

            ++index;
         }
      }

      // Each scalar counts only when its bit is set, in the same order writeTo uses.
      if ((this.bits & 1) != 0) {
         size += ProtoWriter.computeInt64Size(4, this.startTime);
      }

      if ((this.bits & 2) != 0) {
         size += ProtoWriter.computeInt64Size(5, this.endTime);
      }

      if ((this.bits & 4) != 0) {
         size += ProtoWriter.computeInt64Size(6, this.elapsedNanos);
      }

      if ((this.bits & 8) != 0) {
         // A bool value takes one byte, so setSampled(false) still adds 2 bytes: a tag byte and a
         // value byte.
         size += ProtoWriter.computeBoolSize(7, this.sampled);
      }

      DoubleVector details = this.details;
      if (details != null) {
         size += ProtoWriter.computeMessageSize(8, details);
      }

      return size;
   }

   @Override
   public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
      // Writing order is header, samples, events, the four scalars and then details, mirroring the
      // sizing.
      Payload header = this.header;
      if (header != null) {
         writer.writeMessage(1, header);
      }

      Metrics[] samples = this.samples;
      if (samples != null && samples.length > 0) {
         int index = 0;

         while (index < this.samples.length) {
            Metrics sample = this.samples[index];
            if (sample != null) {
               writer.writeMessage(2, sample);
            }

            ++index;
         }
      }

      Statistics[] events = this.events;
      if (events != null && events.length > 0) {
         int index = 0;

         while (index < this.events.length) {
            Statistics event = this.events[index];
            if (event != null) {
               writer.writeMessage(3, event);
            }

            ++index;
         }
      }

      if ((this.bits & 1) != 0) {
         writer.writeInt64(4, this.startTime);
      }

      if ((this.bits & 2) != 0) {
         writer.writeInt64(5, this.endTime);
      }

      if ((this.bits & 4) != 0) {
         writer.writeInt64(6, this.elapsedNanos);
      }

      if ((this.bits & 8) != 0) {
         writer.writeBool(7, this.sampled);
      }

      DoubleVector details = this.details;
      if (details != null) {
         writer.writeMessage(8, details);
      }

      // The base class writes only after field 8.
      super.writeTo(writer);
   }

   public Trace reset() {
      this.bits = 0;
      this.header = null;
      // The lists start at the zero-length arrays from emptyArray instead of null.
      this.samples = Metrics.emptyArray();
      this.events = Statistics.emptyArray();
      this.startTime = 0L;
      this.endTime = 0L;
      this.elapsedNanos = 0L;
      this.sampled = false;
      this.details = null;
      this.cachedSize = -1;
      return this;
   }

   public long getEndTime() {
      return this.endTime;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public long getElapsedNanos() {
      return this.elapsedNanos;
   }

   public boolean isSampled() {
      return this.sampled;
   }

   @Override
   public Trace mergeFrom(ProtoReader reader) {
      while (true) {
         int fieldTag = reader.readTag();
         if (fieldTag != 0) {
            // Tags 10, 18, 26 and 66 are length-delimited fields 1, 2, 3 and 8; tags 32 to 56 are
            // varints for fields 4 to 7.
            if (fieldTag == 10) {
               if (this.header == null) {
                  this.header = new Payload();
               }

               reader.readMessage(this.header);
            } else if (fieldTag == 18) {
               // Samples are appended. For example, 2 existing samples and a count of 3 give 5
               // elements: indexes 0 and 1 are copied and indexes 2 to 4 are new Metrics filled by
               // readMessage.
               int count = ProtoUtil.getRepeatedFieldArrayLength(reader, 18);
               Metrics[] oldSamples = this.samples;
               int index;
               if (oldSamples == null) {
                  index = 0;
               } else {
                  index = oldSamples.length;
               }

               Metrics[] newSamples = new Metrics[count + index];
               if (index != 0) {
                  System.arraycopy(oldSamples, 0, newSamples, 0, index);
               }

               // Every entry but the last is followed by reader.readTag(), which reads the next tag. The
               // last entry leaves the following tag for the outer loop to read.
               for (; index < newSamples.length - 1; ++index) {
                  // Each element gets a new Metrics; existing entries are kept as references and
                  // are not parsed again.
                  newSamples[index] = new Metrics();
                  reader.readMessage(newSamples[index]);
                  reader.readTag();
               }

               newSamples[index] = new Metrics();
               reader.readMessage(newSamples[index]);
               this.samples = newSamples;
            } else if (fieldTag == 26) {
               int count = ProtoUtil.getRepeatedFieldArrayLength(reader, 26);
               Statistics[] oldEvents = this.events;
               int index;
               if (oldEvents == null) {
                  index = 0;
               } else {
                  index = oldEvents.length;
               }

               Statistics[] newEvents = new Statistics[count + index];
               if (index != 0) {
                  System.arraycopy(oldEvents, 0, newEvents, 0, index);
               }

               // Events follow the same append pattern with tag 26: one readTag between elements,
               // none after the last.
               for (; index < newEvents.length - 1; ++index) {
                  newEvents[index] = new Statistics();
                  reader.readMessage(newEvents[index]);
                  reader.readTag();
               }

               newEvents[index] = new Statistics();
               reader.readMessage(newEvents[index]);
               this.events = newEvents;
            } else if (fieldTag == 32) {
               // Scalars are overwritten and their bit is set, so the last occurrence in the
               // stream wins.
               this.startTime = reader.readInt64();
               this.bits |= 1;
            } else if (fieldTag == 40) {
               this.endTime = reader.readInt64();
               this.bits |= 2;
            } else if (fieldTag == 48) {
               this.elapsedNanos = reader.readInt64();
               this.bits |= 4;
            } else if (fieldTag == 56) {
               this.sampled = reader.readBool();
               this.bits |= 8;
            } else if (fieldTag == 66) {
               // The DoubleVector is created on first sight and merged into afterwards.
               if (this.details == null) {
                  this.details = new DoubleVector();
               }

               reader.readMessage(this.details);
            } else if (!ProtoUtil.parseUnknownField(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }

   public Trace setEndTime(long endTime) {
      // Setters mark presence even for zero, so setEndTime(0) still writes field 5.
      this.endTime = endTime;
      this.bits |= 2;
      return this;
   }

   public Trace setStartTime(long startTime) {
      this.startTime = startTime;
      this.bits |= 1;
      return this;
   }

   public Trace setElapsedNanos(long elapsedNanos) {
      this.elapsedNanos = elapsedNanos;
      this.bits |= 4;
      return this;
   }

   public Trace setSampled(boolean sampled) {
      this.sampled = sampled;
      this.bits |= 8;
      return this;
   }
}

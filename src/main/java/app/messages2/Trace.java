package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Trace extends e_2 {
   /**
    * Presence mask for the scalar fields: 1 startTime, 2 endTime, 4 elapsedNanos, 8 sampled. A
    * scalar is sized and written only when its bit is set, so a zero that was explicitly set is
    * still emitted. reset clears every bit.
    */
   private int bits;

   public Payload header;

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
      // Each call parses into a new instance, so nothing carries over from an earlier parse.
      return e_2.f(new Trace(), data);
   }

   @Override
   protected int b() {
      // Must visit exactly the fields that j writes, under the same conditions, or the computed
      // size will not match the bytes produced.
      int size = super.b();
      Payload header = this.header;
      if (header != null) {
         size += b_2.n(1, header);
      }

      Metrics[] samples = this.samples;
      // Null entries inside the array are skipped here and in j, so they add nothing to the size
      // and are never written.
      if (samples != null && samples.length > 0) {
         int index = 0;

         while (index < this.samples.length) {
            Metrics sample = this.samples[index];
            if (sample != null) {
               size += b_2.n(2, sample);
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
               size += b_2.n(3, event);
            }

            ++index;
         }
      }

      if ((this.bits & 1) != 0) {
         size += b_2.l(4, this.startTime);
      }

      if ((this.bits & 2) != 0) {
         size += b_2.l(5, this.endTime);
      }

      if ((this.bits & 4) != 0) {
         size += b_2.l(6, this.elapsedNanos);
      }

      if ((this.bits & 8) != 0) {
         size += b_2.b(7, this.sampled);
      }

      DoubleVector details = this.details;
      if (details != null) {
         size += b_2.n(8, details);
      }

      return size;
   }

   @Override
   public void j(b_2 writer) throws b_2.a_2 {
      Payload header = this.header;
      if (header != null) {
         writer.R(1, header);
      }

      Metrics[] samples = this.samples;
      if (samples != null && samples.length > 0) {
         int index = 0;

         while (index < this.samples.length) {
            Metrics sample = this.samples[index];
            if (sample != null) {
               writer.R(2, sample);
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
               writer.R(3, event);
            }

            ++index;
         }
      }

      if ((this.bits & 1) != 0) {
         writer.P(4, this.startTime);
      }

      if ((this.bits & 2) != 0) {
         writer.P(5, this.endTime);
      }

      if ((this.bits & 4) != 0) {
         writer.P(6, this.elapsedNanos);
      }

      if ((this.bits & 8) != 0) {
         writer.F(7, this.sampled);
      }

      DoubleVector details = this.details;
      if (details != null) {
         writer.R(8, details);
      }

      super.j(writer);
   }

   public Trace reset() {
      this.bits = 0;
      this.header = null;
      this.samples = Metrics.emptyArray();
      this.events = Statistics.emptyArray();
      this.startTime = 0L;
      this.endTime = 0L;
      this.elapsedNanos = 0L;
      this.sampled = false;
      this.details = null;
      this.a = -1;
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
   public Trace e(a_2 reader) {
      while (true) {
         int fieldTag = reader.v();
         if (fieldTag != 0) {
            if (fieldTag == 10) {
               // A second occurrence of field 1 merges into the header already held instead of
               // replacing it.
               if (this.header == null) {
                  this.header = new Payload();
               }

               reader.n(this.header);
            } else if (fieldTag == 18) {
               // Tag 18 is field 2 with wire type 2. Entries are appended to those already
               // present: with 2 existing samples and a count of 3, the new array has length 5 and
               // indices 2 to 4 are filled.
               int count = g_2.a(reader, 18);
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

               // Every entry but the last is followed by reader.v(), which reads the next tag. The
               // last entry leaves the following tag for the outer loop to read.
               for (; index < newSamples.length - 1; ++index) {
                  newSamples[index] = new Metrics();
                  reader.n(newSamples[index]);
                  reader.v();
               }

               newSamples[index] = new Metrics();
               reader.n(newSamples[index]);
               this.samples = newSamples;
            } else if (fieldTag == 26) {
               // Same appending scheme as samples, applied to field 3.
               int count = g_2.a(reader, 26);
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

               for (; index < newEvents.length - 1; ++index) {
                  newEvents[index] = new Statistics();
                  reader.n(newEvents[index]);
                  reader.v();
               }

               newEvents[index] = new Statistics();
               reader.n(newEvents[index]);
               this.events = newEvents;
            } else if (fieldTag == 32) {
               // Tags 32, 40, 48 and 56 are fields 4 to 7 as varints. Each read also sets its
               // presence bit, so the value is written back out.
               this.startTime = reader.m();
               this.bits |= 1;
            } else if (fieldTag == 40) {
               this.endTime = reader.m();
               this.bits |= 2;
            } else if (fieldTag == 48) {
               this.elapsedNanos = reader.m();
               this.bits |= 4;
            } else if (fieldTag == 56) {
               this.sampled = reader.h();
               this.bits |= 8;
            } else if (fieldTag == 66) {
               if (this.details == null) {
                  this.details = new DoubleVector();
               }

               reader.n(this.details);
            } else if (!g_2.e(reader, fieldTag)) {
               return this;
            }
            continue;
         }

         return this;
      }
   }

   public Trace setEndTime(long endTime) {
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

/*
 * Message with a nested Payload, four optional strings, a repeated int list and a byte array,
 * encoded with the proto reader and writer. bitField0 bits 0x001 to 0x010 mark which strings and
 * bytes are present; setters and mergeFrom set them and clear() zeroes them. metadata counts as
 * present when non-null, and codes when non-empty. writeTo and computeSerializedSize test the same
 * conditions, and mergeFrom adds parsed data to what the object already holds.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class DeviceProfile extends ApiRequest {

    /**
     * Bit 0x001 is title, 0x002 author, 0x004 source, 0x008 summary and 0x010 extra.
     */
    private int bitField0;
    public Payload metadata;
    private String title;
    private String author;
    private String source;
    /** 5 */
    private String summary;
    /** 6 */
    public int[] codes;
    /** 7 */
    private byte[] extra;

    public DeviceProfile() { clear(); }

    /**
     * Writes fields in number order. Each condition here must match the one in computeSerializedSize(), or the
     * computed size disagrees with the bytes written.
     */
    @Override public void writeTo(ProtoWriter out)
        throws ProtoWriter.ProtoException {
      if (metadata != null) out.writeMessage(1, metadata);
      if ((bitField0 & 0x001) != 0) out.writeString(2, title);
      if ((bitField0 & 0x002) != 0) out.writeString(3, author);
      if ((bitField0 & 0x004) != 0) out.writeString(4, source);
      if ((bitField0 & 0x008) != 0) out.writeString(5, summary);
      // Each element is written with its own field-6 tag, not as one packed block.
      if (codes != null && codes.length > 0)
        for (int note = 0; note < codes.length; note++)
          out.writeInt32(6, codes[note]);
      if ((bitField0 & 0x010) != 0) out.writeBytes(7, extra);
      super.writeTo(out);
    }

    @Override protected int computeSerializedSize() {
      int base = super.computeSerializedSize();
      if (metadata != null)
        base += ProtoWriter.computeMessageSize(1, metadata);
      if ((bitField0 & 0x001) != 0)
        base += ProtoWriter.computeStringSize(2, title);
      if ((bitField0 & 0x002) != 0)
        base += ProtoWriter.computeStringSize(3, author);
      if ((bitField0 & 0x004) != 0)
        base += ProtoWriter.computeStringSize(4, source);
      if ((bitField0 & 0x008) != 0)
        base += ProtoWriter.computeStringSize(5, summary);
      if (codes != null && codes.length > 0) {
        int footer = 0;
        for (int note = 0; note < codes.length; note++)
          footer += ProtoWriter.computeInt32SizeNoTag(codes[note]);
        // Each element costs its varint size plus one tag byte, because the tag for field 6 fits
        // in one byte. For codes {1, 300} that is 1 + 2 + 2 tag bytes, 5 bytes in all.
        base += footer + (1 * codes.length);
      }
      if ((bitField0 & 0x010) != 0)
        base += ProtoWriter.computeBytesSize(7, extra);
      return base;
    }

    /**
     * Strings go back to "" with their bits cleared, so writeTo writes none of them until they are set
     * again.
     */
    public DeviceProfile clear() {
      bitField0 = 0;
      metadata = null;
      title = "";
      author = "";
      source = "";
      summary = "";
      codes = ProtoUtil.EMPTY_INT_ARRAY;
      extra = ProtoUtil.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override public DeviceProfile mergeFrom(ProtoReader in) {
      for (;;) {
        int tag = in.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // An existing Payload is reused, so several field-1 entries merge into the same object
            // instead of replacing it.
            if (metadata == null) metadata = new Payload();
            in.readMessage(metadata);
            break;
          case 18:
            title = in.readString();
            bitField0 |= 0x001;
            break;
          case 26:
            author = in.readString();
            bitField0 |= 0x002;
            break;
          case 34:
            source = in.readString();
            bitField0 |= 0x004;
            break;
          case 42:
            summary = in.readString();
            bitField0 |= 0x008;
            break;
          case 48: {
            // Tag 48 is field 6 unpacked (6 << 3 | 0), and new values go after the existing ones.
            // With 2 held and length 3, total is 5: indices 2 and 3 are each read and then
            // followed by readTag to consume the next tag. Index 4 is read last, leaving the tag
            // after it for the outer loop.
            int length = ProtoUtil.getRepeatedFieldArrayLength(in, 48);
            int[] elements = codes;
            int difficulty = elements == null ? 0 : elements.length;
            int total = length + difficulty;
            int[] employees = new int[total];
            if (difficulty != 0)
              System.arraycopy(elements, 0, employees, 0, difficulty);
            while (difficulty < total - 1) {
              employees[difficulty] = in.readInt32();
              in.readTag();
              ++difficulty;
            }
            employees[difficulty] = in.readInt32();
            codes = employees;
            break;
          }
          // Tag 50 is field 6 packed (6 << 3 | 2): a byte length, then varints with no tags
          // between them.
          case 50: {
            // packed form: count the values first, then rewind and read them
            final int payloadRemaining = in.readRawVarint32();
            // Confines reads to the payload, so getBytesUntilLimit reaches 0 at its end; popLimit
            // restores the returned outer limit once all values are read.
            int resumed = in.pushLimit(payloadRemaining);
            int missingCount = 0;
            int savedPos = in.getPosition();
            while (in.getBytesUntilLimit() > 0) {
              in.readInt32();
              ++missingCount;
            }
            // The second pass refills an array sized to the old length plus the counted values, so
            // earlier codes stay in front.
            in.rewindToPosition(savedPos);
            int[] oldAttempting = codes;
            int attemptCount =
                (oldAttempting == null) ? 0 : oldAttempting.length;
            int[] cache = new int[attemptCount + missingCount];
            if (attemptCount != 0) {
              System.arraycopy(oldAttempting, 0,
                  cache, 0, attemptCount);
            }
            while (attemptCount < cache.length)
              cache[attemptCount++] = in.readInt32();
            codes = cache;
            in.popLimit(resumed);
            break;
          }
          // Tag 58 is field 7, length-delimited; the bytes replace any earlier value.
          case 58:
            extra = in.readBytes();
            bitField0 |= 0x010;
            break;
          // Unlisted tags go to ProtoUtil.parseUnknownField. A false result ends the parse and keeps whatever was read
          // so far.
          default:
            if (!ProtoUtil.parseUnknownField(in, tag))
              return this;
        }
      }
    }

    public DeviceProfile setExtra(byte[] extra) {
      // throw null raises a NullPointerException, so a null argument leaves both the field and its
      // bit unchanged.
      if (extra == null) throw null;
      this.extra = extra;
      bitField0 |= 0x010;
      return this;
    }

    public DeviceProfile setSummary(String summary) {
      if (summary == null) throw null;
      this.summary = summary;
      bitField0 |= 0x008;
      return this;
    }

    public DeviceProfile setTitle(String title) {
      if (title == null) throw null;
      this.title = title;
      bitField0 |= 0x001;
      return this;
    }

    public DeviceProfile setAuthor(String author) {
      if (author == null) throw null;
      this.author = author;
      bitField0 |= 0x002;
      return this;
    }

    public DeviceProfile setSource(String source) {
      if (source == null) throw null;
      this.source = source;
      bitField0 |= 0x004;
      return this;
    }

}

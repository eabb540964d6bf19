package proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** CodedInputByteBufferNano (final) under this name; its IOExceptions pass on undeclared. */
public class ProtoReader {

    final CodedInputByteBufferNano in;

    public ProtoReader(CodedInputByteBufferNano in) {
        this.in = in;
    }

    interface Read<T> {
        T get() throws IOException;
    }

    static <T> T io(Read<T> read) {
        try {
            return read.get();
        } catch (IOException e) {
            throw ProtoUtil.<RuntimeException>rethrow(e);
        }
    }

    public int readTag() { return io(in::readTag); }
    public int readInt32() { return io(in::readInt32); }
    public long readInt64() { return io(in::readInt64); }
    public int readUInt32() { return io(in::readUInt32); }
    public long readUInt64() { return io(in::readUInt64); }
    public int readSInt32() { return io(in::readSInt32); }
    public boolean readBool() { return io(in::readBool); }
    public float readFloat() { return io(in::readFloat); }
    public double readDouble() { return io(in::readDouble); }
    public String readString() { return io(in::readString); }
    public byte[] readBytes() { return io(in::readBytes); }
    public int readRawVarint32() { return io(in::readRawVarint32); }
    public int pushLimit(int length) { return io(() -> in.pushLimit(length)); }
    public void popLimit(int oldLimit) { in.popLimit(oldLimit); }
    public int getBytesUntilLimit() { return in.getBytesUntilLimit(); }
    public int getPosition() { return in.getPosition(); }
    public void rewindToPosition(int position) { in.rewindToPosition(position); }

    public void readMessage(MessageNano msg) {
        io(() -> { in.readMessage(msg); return null; });
    }
}

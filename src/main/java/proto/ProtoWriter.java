package proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** CodedOutputByteBufferNano (final) under this name; its IOExceptions pass on undeclared. */
public class ProtoWriter {

    /** Declared by writeTo; the real OutOfSpaceException passes through undeclared. */
    public static class ProtoException extends IOException {
        public ProtoException(String message) {
            super(message);
        }
    }

    final CodedOutputByteBufferNano out;

    public ProtoWriter(CodedOutputByteBufferNano out) {
        this.out = out;
    }

    interface Write {
        void run() throws IOException;
    }

    static void io(Write write) {
        try {
            write.run();
        } catch (IOException e) {
            throw ProtoUtil.<RuntimeException>rethrow(e);
        }
    }

    public void writeInt32(int field, int value) { io(() -> out.writeInt32(field, value)); }
    public void writeInt64(int field, long value) { io(() -> out.writeInt64(field, value)); }
    public void writeUInt32(int field, int value) { io(() -> out.writeUInt32(field, value)); }
    public void writeUInt64(int field, long value) { io(() -> out.writeUInt64(field, value)); }
    public void writeSInt32(int field, int value) { io(() -> out.writeSInt32(field, value)); }
    public void writeBool(int field, boolean value) { io(() -> out.writeBool(field, value)); }
    public void writeFloat(int field, float value) { io(() -> out.writeFloat(field, value)); }
    public void writeDouble(int field, double value) { io(() -> out.writeDouble(field, value)); }
    public void writeString(int field, String value) { io(() -> out.writeString(field, value)); }
    public void writeBytes(int field, byte[] value) { io(() -> out.writeBytes(field, value)); }
    public void writeMessage(int field, MessageNano value) { io(() -> out.writeMessage(field, value)); }

    public static int computeInt32Size(int field, int value) { return CodedOutputByteBufferNano.computeInt32Size(field, value); }
    public static int computeInt64Size(int field, long value) { return CodedOutputByteBufferNano.computeInt64Size(field, value); }
    public static int computeUInt32Size(int field, int value) { return CodedOutputByteBufferNano.computeUInt32Size(field, value); }
    public static int computeUInt64Size(int field, long value) { return CodedOutputByteBufferNano.computeUInt64Size(field, value); }
    public static int computeSInt32Size(int field, int value) { return CodedOutputByteBufferNano.computeSInt32Size(field, value); }
    public static int computeBoolSize(int field, boolean value) { return CodedOutputByteBufferNano.computeBoolSize(field, value); }
    public static int computeFloatSize(int field, float value) { return CodedOutputByteBufferNano.computeFloatSize(field, value); }
    public static int computeDoubleSize(int field, double value) { return CodedOutputByteBufferNano.computeDoubleSize(field, value); }
    public static int computeStringSize(int field, String value) { return CodedOutputByteBufferNano.computeStringSize(field, value); }
    public static int computeBytesSize(int field, byte[] value) { return CodedOutputByteBufferNano.computeBytesSize(field, value); }
    public static int computeMessageSize(int field, MessageNano value) { return CodedOutputByteBufferNano.computeMessageSize(field, value); }
    public static int computeInt32SizeNoTag(int value) { return CodedOutputByteBufferNano.computeInt32SizeNoTag(value); }
    public static int computeInt64SizeNoTag(long value) { return CodedOutputByteBufferNano.computeInt64SizeNoTag(value); }
}

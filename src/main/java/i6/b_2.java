package i6;

import com.google.protobuf.nano.MessageNano;

import proto.ProtoWriter;

/** CodedOutputByteBufferNano under its minified names. */
public class b_2 extends ProtoWriter {

    /** OutOfSpaceException. */
    public static class a_2 extends ProtoWriter.ProtoException {
        public a_2(String message) {
            super(message);
        }
    }

    b_2(ProtoWriter output) {
        super(output);
    }

    public static int j(int field, int value) { return computeInt32Size(field, value); }
    public static int l(int field, long value) { return computeInt64Size(field, value); }
    public static int u(int field, int value) { return computeUInt32Size(field, value); }
    public static int w(int field, long value) { return computeUInt64Size(field, value); }
    public static int b(int field, boolean value) { return computeBoolSize(field, value); }
    public static int h(int field, float value) { return computeFloatSize(field, value); }
    public static int r(int field, String value) { return computeStringSize(field, value); }
    public static int d(int field, byte[] value) { return computeBytesSize(field, value); }
    public static int n(int field, MessageNano value) { return computeMessageSize(field, value); }
    public static int k(int value) { return computeInt32SizeNoTag(value); }
    public static int m(long value) { return computeInt64SizeNoTag(value); }

    public void N(int field, int value) { writeInt32(field, value); }
    public void P(int field, long value) { writeInt64(field, value); }
    public void e0(int field, int value) { writeUInt32(field, value); }
    public void g0(int field, long value) { writeUInt64(field, value); }
    public void F(int field, boolean value) { writeBool(field, value); }
    public void L(int field, float value) { writeFloat(field, value); }
    public void b0(int field, String value) { writeString(field, value); }
    public void H(int field, byte[] value) { writeBytes(field, value); }
    public void R(int field, MessageNano value) { writeMessage(field, value); }
}

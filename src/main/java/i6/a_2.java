package i6;

import com.google.protobuf.nano.MessageNano;

import proto.ProtoReader;

/** CodedInputByteBufferNano under its minified names. */
public class a_2 extends ProtoReader {

    a_2(ProtoReader input) {
        super(input);
    }

    public int v() { return readTag(); }
    public int l() { return readInt32(); }
    public long m() { return readInt64(); }
    public int w() { return readUInt32(); }
    public long x() { return readUInt64(); }
    public boolean h() { return readBool(); }
    public float k() { return readFloat(); }
    public String u() { return readString(); }
    public byte[] i() { return readBytes(); }
    public int s() { return readRawVarint32(); }
    public void n(MessageNano msg) { readMessage(msg); }
    public int g(int length) { return pushLimit(length); }
    public void f(int oldLimit) { popLimit(oldLimit); }
    public int b() { return getBytesUntilLimit(); }
    public int c() { return getPosition(); }
    public void z(int position) { rewindToPosition(position); }
}

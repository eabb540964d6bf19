package i6;

import com.google.protobuf.nano.MessageNano;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoWriter;

/** MessageNano under its minified name: b() = computeSerializedSize, j = writeTo, e = mergeFrom. */
public abstract class e_2 extends ApiRequest {

    /** Reset with the message (cachedSize of the minified code). */
    protected int a = -1;

    @Override
    protected final int computeSerializedSize() {
        return b();
    }

    protected int b() {
        return 0;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws b_2.a_2 {
        j(new b_2(output));
    }

    public void j(b_2 output) throws b_2.a_2 {
    }

    @Override
    public final e_2 mergeFrom(ProtoReader input) {
        return e(new a_2(input));
    }

    public abstract e_2 e(a_2 input);

    /** MessageNano.mergeFrom(msg, data); a malformed message throws d_2, undeclared. */
    public static <T extends MessageNano> T f(T msg, byte[] data) {
        return mergeFromBytes(msg, data);
    }
}

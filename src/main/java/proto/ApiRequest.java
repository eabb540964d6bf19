package proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * MessageNano whose subclasses write to a {@link ProtoWriter} and read from a {@link ProtoReader}.
 */
public abstract class ApiRequest extends MessageNano {

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        writeTo(new ProtoWriter(output));
    }

    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) {
        return mergeFrom(new ProtoReader(input));
    }

    public abstract ApiRequest mergeFrom(ProtoReader input);

    public byte[] toByteArray() {
        return toByteArray(this);
    }

    /** MessageNano.mergeFrom; a malformed message throws InvalidProtocolBufferNanoException, undeclared. */
    public static <T extends MessageNano> T mergeFromBytes(T msg, byte[] data) {
        try {
            return MessageNano.mergeFrom(msg, data);
        } catch (InvalidProtocolBufferNanoException e) {
            throw ProtoUtil.<RuntimeException>rethrow(e);
        }
    }
}

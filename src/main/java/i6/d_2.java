package i6;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

/** InvalidProtocolBufferNanoException under its minified name. */
public class d_2 extends InvalidProtocolBufferNanoException {

    public d_2(String message) {
        super(message);
    }
}

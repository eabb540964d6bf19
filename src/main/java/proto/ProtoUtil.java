package proto;

import com.google.protobuf.nano.WireFormatNano;

/** WireFormatNano (final) for a {@link ProtoReader}. */
public final class ProtoUtil {

    public static final int[] EMPTY_INT_ARRAY = WireFormatNano.EMPTY_INT_ARRAY;
    public static final long[] EMPTY_LONG_ARRAY = WireFormatNano.EMPTY_LONG_ARRAY;
    public static final boolean[] EMPTY_BOOLEAN_ARRAY = WireFormatNano.EMPTY_BOOLEAN_ARRAY;
    public static final byte[] EMPTY_BYTES = WireFormatNano.EMPTY_BYTES;

    private ProtoUtil() {
    }

    public static boolean parseUnknownField(ProtoReader input, int tag) {
        return ProtoReader.io(() -> WireFormatNano.parseUnknownField(input.in, tag));
    }

    public static int getRepeatedFieldArrayLength(ProtoReader input, int tag) {
        return ProtoReader.io(() -> WireFormatNano.getRepeatedFieldArrayLength(input.in, tag));
    }

    /** Throws a checked exception without declaring it (callers of the readers declare none). */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}

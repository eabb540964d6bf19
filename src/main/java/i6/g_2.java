package i6;

import proto.ProtoUtil;

/** WireFormatNano under its minified names. */
public final class g_2 {

    public static final int[] a = ProtoUtil.EMPTY_INT_ARRAY;
    public static final long[] b = ProtoUtil.EMPTY_LONG_ARRAY;
    public static final byte[] h = ProtoUtil.EMPTY_BYTES;

    private g_2() {
    }

    public static boolean e(a_2 input, int tag) {
        return ProtoUtil.parseUnknownField(input, tag);
    }

    public static int a(a_2 input, int tag) {
        return ProtoUtil.getRepeatedFieldArrayLength(input, tag);
    }
}

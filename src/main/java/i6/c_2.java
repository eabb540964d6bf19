package i6;

import proto.ProtoLock;

/** InternalNano under its minified name: c = LAZY_INIT_LOCK. */
public final class c_2 {

    public static final Object c = ProtoLock.LOCK;

    private c_2() {
    }
}

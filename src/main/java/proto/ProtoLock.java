package proto;

import com.google.protobuf.nano.InternalNano;

/** InternalNano.LAZY_INIT_LOCK, which guards the lazily built empty arrays. */
public final class ProtoLock {

    public static final Object LOCK = InternalNano.LAZY_INIT_LOCK;

    private ProtoLock() {
    }
}

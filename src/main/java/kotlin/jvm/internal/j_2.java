package kotlin.jvm.internal;

public class j_2 extends i_2 {
    public j_2(int i, s8.d_2 owner, String name, String signature) {
        // Flags are 1 when owner is not an s8.c_2 and 0 otherwise. The receiver is always
        // NO_RECEIVER.
        super(i, c_2.NO_RECEIVER, ((d_2) owner).a(), name, signature, !(owner instanceof s8.c_2) ? 1 : 0);
    }

    public j_2(int i, Class c, String name, String signature, int flags) {
        super(i, c_2.NO_RECEIVER, c, name, signature, flags);
    }

    public j_2(int i, Object receiver, Class c, String name, String signature, int flags) {
        super(i, receiver, c, name, signature, flags);
    }
}

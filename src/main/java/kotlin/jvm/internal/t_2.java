package kotlin.jvm.internal;

public class t_2 extends s_2 {
    public t_2(Class c, String name, String signature, int flags) {
        // No receiver is bound.
        super(c_2.NO_RECEIVER, c, name, signature, flags);
    }

    public t_2(Object receiver, Class c, String name, String signature, int flags) {
        super(receiver, c, name, signature, flags);
    }

    public t_2(s8.d_2 owner, String name, String signature) {
        // Flags are 1 when owner is not an s8.c_2 and 0 otherwise. The receiver is always
        // NO_RECEIVER.
        super(c_2.NO_RECEIVER, ((d_2) owner).a(), name, signature, !(owner instanceof s8.c_2) ? 1 : 0);
    }

    public Object get() {
        getGetter();
        throw null;
    }
}

package kotlin.jvm.internal;

public abstract class o_2 extends q_2 implements s8.f_2 {
    public o_2(Object receiver, Class c, String name, String signature, int flags) {
        super(receiver, c, name, signature, flags);
    }

    /**
     * Calling it with a receiver reads the property on that receiver.
     */
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public s8.i_2.a_2 getGetter() {
        ((s8.f_2) getReflected()).getGetter();
        return null;
    }

    /**
     * With plain c0_2 as the factory, this object itself is returned.
     */
    protected s8.b_2 computeReflected() {
        return b0_2.d(this);
    }
}

package kotlin.jvm.internal;

public abstract class s_2 extends w_2 implements s8.h_2 {
    public s_2() {

    }

    public s_2(Object receiver) {
        super(receiver);
    }

    public s_2(Object receiver, Class c, String name, String signature, int flags) {
        super(receiver, c, name, signature, flags);
    }


    /**
     * Calling it takes no argument and reads the property.
     */
    public Object invoke() {
        return get();
    }

    public s8.h_2.a_2 getGetter() {
        ((s8.h_2) getReflected()).getGetter();
        return null;
    }

    public s8.g_2.a_2 getGetter_2() {
        getGetter();
        return null;
    }

    /**
     * The delegate is read from the reflected form, not from this object.
     */
    public Object getDelegate() {
        return ((s8.h_2) getReflected()).getDelegate();
    }

    protected s8.b_2 computeReflected() {
        // With plain c0_2 as the factory, this object itself is returned.
        return b0_2.e(this);
    }
}

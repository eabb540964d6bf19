/*
 * Base for Kotlin property references that need no argument. Invoking the reference reads the
 * property with get. The getter and the delegate are read from the reflected property built by
 * b0_2.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty0;

public abstract class s_2 extends PropertyReference implements KProperty0 {
    public s_2() {

    }

    public s_2(Object receiver) {
        super(receiver);
    }

    public s_2(Object receiver, Class c, String name, String signature, int flags) {
        super(receiver, c, name, signature, flags);
    }


    public Object invoke() {
        return get();
    }

    public KProperty0.Getter getGetter() {
        return ((KProperty0) getReflected()).getGetter();
    }

    /**
     * Returns the same getter as getGetter, typed as the general KProperty.Getter.
     */
    public KProperty.Getter getGetter_2() {
        return getGetter();
    }

    /**
     * The delegate is read from the reflected property, not from this reference.
     */
    public Object getDelegate() {
        return ((KProperty0) getReflected()).getDelegate();
    }

    /**
     * Under the c0_2 fallback, the reflected property is this reference itself.
     */
    protected KCallable computeReflected() {
        return b0_2.e(this);
    }
}

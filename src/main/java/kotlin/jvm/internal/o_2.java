/*
 * Base for Kotlin property references that take one receiver: calling the reference reads the
 * property from the given receiver, and the getter comes from the reflected property built by
 * b0_2.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class o_2 extends PropertyReference implements KProperty1 {
    public o_2(Object receiver, Class c, String name, String signature, int flags) {
        super(receiver, c, name, signature, flags);
    }

    /**
     * Invoking the reference reads the property, so it can be used as a one-argument function.
     */
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public KProperty1.Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    /**
     * Asks b0_2 for the reflected form; under the c0_2 fallback that is this same object.
     */
    protected KCallable computeReflected() {
        return b0_2.d(this);
    }
}

/*
 * Concrete property reference with no arguments, with constructors for an unbound class member, a
 * bound receiver, or a declaration container.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class t_2 extends s_2 {
    public t_2(Class c, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, c, name, signature, flags);
    }

    public t_2(Object receiver, Class c, String name, String signature, int flags) {
        super(receiver, c, name, signature, flags);
    }

    /**
     * Flags are 1 when owner is not a KClass and 0 otherwise, and the receiver is always
     * NO_RECEIVER. Owner must be a ClassBasedDeclarationContainer, because the cast fails for any
     * other type.
     */
    public t_2(KDeclarationContainer owner, String name, String signature) {
        // Flags are 1 when owner is not a KClass and 0 otherwise. The receiver is always
        // NO_RECEIVER.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    public Object get() {
        getGetter();
        throw null;
    }
}

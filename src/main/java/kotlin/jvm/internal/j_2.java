package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class j_2 extends FunctionReference {
    public j_2(int i, KDeclarationContainer owner, String name, String signature) {
        // Flags are 1 when owner is not a KClass and 0 otherwise. The receiver is always
        // NO_RECEIVER.
        super(i, CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    public j_2(int i, Class c, String name, String signature, int flags) {
        super(i, CallableReference.NO_RECEIVER, c, name, signature, flags);
    }

    public j_2(int i, Object receiver, Class c, String name, String signature, int flags) {
        super(i, receiver, c, name, signature, flags);
    }
}

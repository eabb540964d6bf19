/*
 * Default reflection factory that b0_2 uses when the full reflection implementation cannot be
 * loaded.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;

/**
 * Fallback factory. It returns references unchanged and wraps classes in ClassReference or PackageReference.
 */
public class c0_2 {
    public KFunction a(FunctionReference reference) {
        return reference;
    }

    public KClass b(Class c) {
        return new ClassReference(c);
    }

    public KDeclarationContainer c(Class c, String name) {
        return new PackageReference(c, name);
    }

    public KProperty1 d(o_2 reference) {
        return reference;
    }

    public KProperty0 e(s_2 reference) {
        return reference;
    }

    public KProperty2 f(PropertyReference2 reference) {
        return reference;
    }

    /**
     * Uses the first generic interface of the function's class; for example
     * "kotlin.jvm.functions.Function1<...>" loses its 21-character package prefix and becomes
     * "Function1<...>", while any other name is returned as it is.
     */
    public String g(FunctionBase function) {
        String name = function.getClass().getGenericInterfaces()[0].toString();
        return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
    }

    /**
     * Lambdas are named the same way as other function objects.
     */
    public String h(Lambda function) {
        return g(function);
    }
}

/*
 * Static entry point that turns Kotlin function, property and class references into reflection
 * objects by handing each call to one shared c0_2 factory. At class load it tries to create the
 * full reflection implementation by name. If that class is missing, not a c0_2 subclass, or cannot
 * be created, the factory falls back to a plain c0_2.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;

public class b0_2 {
    private static final c0_2 a;
    private static final KClass[] b;

    static {
        c0_2 instance = null;
        // Each of the four caught exceptions leaves instance null, which sends control into the
        // fallback below.
        try {
            instance = (c0_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        if (instance == null) {
            instance = new c0_2();
        }
        // Set once here and shared by every static method, so the factory is chosen only once per
        // class loader.
        a = instance;
        b = new KClass[0];
    }

    public static KFunction a(FunctionReference reference) {
        return a.a(reference);
    }

    public static KClass b(Class c) {
        return a.b(c);
    }

    /**
     * Passes an empty module name to the factory.
     */
    public static KDeclarationContainer c(Class c) {
        return a.c(c, "");
    }

    public static KProperty1 d(o_2 reference) {
        return a.d(reference);
    }

    public static KProperty0 e(s_2 reference) {
        return a.e(reference);
    }

    public static KProperty2 f(PropertyReference2 reference) {
        return a.f(reference);
    }

    public static String g(FunctionBase function) {
        return a.g(function);
    }

    public static String h(Lambda function) {
        return a.h(function);
    }
}

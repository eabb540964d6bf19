package kotlin.jvm.internal;

public class b0_2 {
    private static final c0_2 a;
    private static final s8.c_2[] b;

    static {
        // Uses the full reflection factory when that class loads and constructs. Any of the caught
        // failures leaves instance null and falls back to plain c0_2.
        c0_2 instance = null;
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
        a = instance;
        // One shared empty array, so callers need not allocate a new one.
        b = new s8.c_2[0];
    }

    public static s8.e_2 a(i_2 reference) {
        return a.a(reference);
    }

    public static s8.c_2 b(Class c) {
        return a.b(c);
    }

    public static s8.d_2 c(Class c) {
        // Always passes an empty name.
        return a.c(c, "");
    }

    public static s8.f_2 d(o_2 reference) {
        return a.d(reference);
    }

    public static s8.h_2 e(s_2 reference) {
        return a.e(reference);
    }

    public static s8.i_2 f(u_2 reference) {
        return a.f(reference);
    }

    public static String g(h_2 function) {
        return a.g(function);
    }

    public static String h(n_2 function) {
        return a.h(function);
    }
}

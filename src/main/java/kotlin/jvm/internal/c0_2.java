package kotlin.jvm.internal;

/**
 * Fallback factory. It returns references unchanged and wraps classes in e_2 or r_2.
 */
public class c0_2 {
    public s8.e_2 a(i_2 reference) {
        return reference;
    }

    public s8.c_2 b(Class c) {
        return new e_2(c);
    }

    public s8.d_2 c(Class c, String name) {
        return new r_2(c, name);
    }

    public s8.f_2 d(o_2 reference) {
        return reference;
    }

    public s8.h_2 e(s_2 reference) {
        return reference;
    }

    public s8.i_2 f(u_2 reference) {
        return reference;
    }

    public String g(h_2 function) {
        // The prefix "kotlin.jvm.functions." is 21 characters, so
        // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>". Other names are returned
        // whole.
        String name = function.getClass().getGenericInterfaces()[0].toString();
        return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
    }

    /**
     * Rendered exactly as g renders it.
     */
    public String h(n_2 function) {
        return g(function);
    }
}

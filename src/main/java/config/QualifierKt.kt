package config

/**
 * A null qualifier or null value yields the class text alone, without "::".
 */
fun describe(clazz: s8.c_2<*>, qualifier: wa.a_2?) =
    qualifier?.value?.let {
        "${bb.a_2.a(clazz)}::$it"
    } ?: "${bb.a_2.a(clazz)}"

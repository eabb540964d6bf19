package app.definition

class DefinitionRegistry(private val allowOverride: Boolean, private val allowEager: Boolean) {

    val rootScope = ya.b_2.d.a()
    val scopes = arrayListOf<wa.a_2>()
    val definitions = hashSetOf<qa.a_2<*>>()
    var resolved = false

    /**
     * Each flag is set when either the registry-wide setting or the per-call argument asks for it.
     */
    fun createOptions(eager: Boolean, override: Boolean = false): qa.f_2 =
        qa.f_2(allowOverride || override, allowEager || eager)
}

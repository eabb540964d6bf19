package koin

/**
 * Implementers inherit getKoin and override it only to supply a different instance.
 */
interface KoinComponent {

    // Get Koin instance
    fun getKoin(): na.a_2 = pa.a_2.a.b()
}

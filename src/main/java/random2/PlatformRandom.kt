/*
 * Random source backed by the java.util.Random that ImplStorage returns.
 */
package random2

import java.util.Random

public class PlatformRandom : PlatformRandomBase() {
    private val implStorage = ImplStorage()

    override fun random(): Random = implStorage.get()
}

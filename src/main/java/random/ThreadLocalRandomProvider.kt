/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, fetched again on each call.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : kotlin.random.Random() {
    private val impl: Random get() = ThreadLocalRandom.current()
    /**
     * The mask makes bitCount 0 return 0, because ushr(32) shifts nothing.
     */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}

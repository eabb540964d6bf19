/*
 * Adapts a java.util.Random supplied by a subclass to RandomSource, and nextBits keeps the upper
 * bits of nextInt.
 */
package random2

import java.util.Random

abstract class PlatformRandomBase : RandomSource() {
    abstract fun random(): Random
    override fun nextBits(bitCount: Int): Int = takeUpperBits(random().nextInt(), bitCount)
    override fun nextInt(): Int = random().nextInt()
    override fun nextInt(until: Int): Int = random().nextInt(until)
}

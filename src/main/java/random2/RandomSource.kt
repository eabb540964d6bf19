package random2

import java.io.Serializable
import platform.platformImplementations

/**
 * A class that provides primitives to generate random values of various types.
 */
abstract class RandomSource {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int
    abstract fun nextInt(until: Int): Int
    open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val n = until - from
        // n wraps to Int.MIN_VALUE only when the range spans exactly 2^31 values, which is a power
        // of two and is handled below.
        if (n > 0 || n == Int.MIN_VALUE) {
            if ((n and -n) == n) { // n is a power of 2
                return nextBits(fastLog2(n)) + from
            } else {
                // rejection sampling so every value in the range is equally likely
                var v: Int
                do {
                    // ushr 1 keeps 31 random bits, so bits is never negative.
                    val bits = nextInt() ushr 1
                    // The loop check overflows below zero when bits lies in the last partial block
                    // of n values, which would otherwise favour small results.
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                return v + from
            }
        } else {
            // the range size overflows Int, so draw until a value falls inside it
            while (true) {
                val rnd = nextInt()
                if (from <= rnd && rnd < until) return rnd
            }
        }
    }
   companion object Default : RandomSource(), Serializable {
       private val platformDefault = platformImplementations.defaultPlatformRandom()

       override fun nextBits(bitCount: Int): Int = platformDefault.nextBits(bitCount)
       override fun nextInt(): Int = platformDefault.nextInt()
       override fun nextInt(until: Int): Int = platformDefault.nextInt(until)
       override fun nextInt(from: Int, until: Int): Int = platformDefault.nextInt(from, until)

       // resolves back to the single default instance after deserialization
       private object Serialized : Serializable {
           private fun readResolve(): Any = RandomSource
       }

       private fun writeReplace(): Any = Serialized
   }
}

package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random2.a_2

class ThreadLocalRandomProvider : a_2() {
    override fun q(): Random = ThreadLocalRandom.current()
    /**
     * The upper bound is exclusive, and a from not below until throws.
     */
    override fun n(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}

package sequence

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Creates an iterator that returns values yielded by the [block] function.
 */
public fun <T> iterator2(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // The coroutine is created but not started. The iterator acts as both the block's receiver
    // scope and its completion.
    iterator.nextStep = block.createCoroutineUnintercepted(iterator, iterator)
    return iterator
}

/**
 * Creates a sequence that returns values yielded by the [block] function, starting it anew for every iteration.
 */
@Suppress("FunctionName")
public fun <T> sequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> = Sequence { iterator2(block) }

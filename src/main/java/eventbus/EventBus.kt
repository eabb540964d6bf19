package eventbus

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/** Receives the events of the type it was subscribed for. */
fun interface EventHandler<T> {
    fun onEvent(event: T)
}

/**
 * One owner's subscriptions to the events posted through [EventBus2]. A handler runs on the
 * dispatcher set before it subscribed, else on the looper of the thread that subscribed it (the
 * main looper when that thread has none); handlers removed before their turn are skipped.
 */
class EventBus @JvmOverloads constructor(@Suppress("UNUSED_PARAMETER") owner: Any? = null) {

    private inner class Subscription(val type: Class<*>, val handler: EventHandler<Any>) {
        val dispatcher = this@EventBus.dispatcher
        val looper: Looper = Looper.myLooper() ?: Looper.getMainLooper()

        fun deliver(event: Any) {
            val run = { if (subscriptions.contains(this)) handler.onEvent(event) }
            when {
                dispatcher != null -> CoroutineScope(dispatcher).launch { run() }
                Looper.myLooper() == looper -> run()
                else -> Handler(looper).post { run() }
            }
        }
    }

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private var dispatcher: CoroutineDispatcher? = null

    fun withDispatcher(dispatcher: CoroutineDispatcher): EventBus {
        this.dispatcher = dispatcher
        return this
    }

    fun on(dispatcher: CoroutineDispatcher) = withDispatcher(dispatcher)

    /**
     * Unless [noCheck], the stored sticky event of [type], if any, is handed over at once. The forms
     * without the flag hand it over; register's `sticky` is this flag.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> subscribe(type: Class<T>, noCheck: Boolean, callback: EventHandler<T>): EventBus {
        val subscription = Subscription(type, callback as EventHandler<Any>)
        subscriptions.add(subscription)
        EventBus2.attach(this)
        if (!noCheck) EventBus2.get(type)?.let { subscription.deliver(it) }
        return this
    }

    fun <T> subscribe(type: Class<T>, noCheck: Boolean, callback: (T) -> Unit): EventBus =
        subscribe(type, noCheck, EventHandler<T> { callback(it) })

    fun <T> subscribe(type: Class<T>, callback: EventHandler<T>) = subscribe(type, false, callback)

    fun <T> subscribe(type: Class<T>, callback: EventHandler<T>, noCheck: Boolean) = subscribe(type, noCheck, callback)

    fun <T> register(type: Class<T>, handler: EventHandler<T>) = subscribe(type, false, handler)

    fun <T> register(type: Class<T>, handler: EventHandler<T>, sticky: Boolean) = subscribe(type, sticky, handler)

    fun <T> register(type: Class<T>, sticky: Boolean, handler: (T) -> Unit): EventBus = subscribe(type, sticky, handler)

    fun unsubscribeAll() {
        subscriptions.clear()
        EventBus2.detach(this)
    }

    fun unsubscribe() = unsubscribeAll()
    fun unregister() = unsubscribeAll()
    fun unregisterAll() = unsubscribeAll()
    fun clear() = unsubscribeAll()
    fun clearSubscriptions() = unsubscribeAll()
    fun dispose() = unsubscribeAll()
    fun release() = unsubscribeAll()

    internal fun dispatch(event: Any) {
        for (subscription in subscriptions) {
            if (subscription.type.isInstance(event)) subscription.deliver(event)
        }
    }
}

/**
 * The app-wide event hub: every posted event goes to the [EventBus] subscriptions of its type; a
 * sticky post also keeps it as the last event of its class until replaced or removed.
 */
object EventBus2 {
    private val buses = CopyOnWriteArraySet<EventBus>()
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    @JvmField
    val instance = this

    internal fun attach(bus: EventBus) = buses.add(bus)

    internal fun detach(bus: EventBus) = buses.remove(bus)

    /** Drops the sticky events left from an earlier run. */
    @JvmStatic
    fun init() = stickyEvents.clear()

    @JvmStatic
    @JvmOverloads
    fun post(event: Any, sticky: Boolean = true) {
        if (sticky) stickyEvents[event.javaClass] = event
        for (bus in buses) bus.dispatch(event)
    }

    @JvmStatic
    fun publish(event: Any, sticky: Boolean) = post(event, sticky)

    @JvmStatic
    fun send(event: Any) = post(event)

    @JvmStatic
    @JvmOverloads
    fun postEvent(event: Any, sticky: Boolean = true) = post(event, sticky)

    @JvmStatic
    fun postStickyEvent(event: Any, sticky: Boolean) = post(event, sticky)

    @JvmStatic
    fun <T> get(type: Class<T>): T? = stickyEvents[type]?.let { type.cast(it) }

    @JvmStatic
    fun <T> getStickyEvent(type: Class<T>): T? = get(type)

    @JvmStatic
    fun <T> getSticky(type: Class<T>): T? = get(type)

    @JvmStatic
    fun <T> getEvent(type: Class<T>): T? = get(type)

    @JvmStatic
    fun <T> getLast(type: Class<T>): T? = get(type)

    @JvmStatic
    fun <T> find(type: Class<T>): T? = get(type)

    @JvmStatic
    fun removeStickyEvent(type: Class<*>) {
        stickyEvents.remove(type)
    }

    @JvmStatic
    fun removeSticky(type: Class<*>) = removeStickyEvent(type)

    @JvmStatic
    fun remove(type: Class<*>) = removeStickyEvent(type)

    @JvmStatic
    fun clear(type: Class<*>) = removeStickyEvent(type)
}

fun post(event: Any) = EventBus2.post(event)

@JvmOverloads
fun postEvent(event: Any, sticky: Boolean = true) = EventBus2.post(event, sticky)

/** Posts from the main thread. */
fun Any.postMain(sticky: Boolean) {
    Handler(Looper.getMainLooper()).post { EventBus2.post(this, sticky) }
}

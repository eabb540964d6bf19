package mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Base class for controllers applying MVI pattern.
 * @param State type which must extend UiState class. This type describes the whole View state.
 * @param Event type which must extend UiEvent class. This types contains all events View produces.
 * @param Effect type which must extend UiEffect class. This type contains all View effects.
 * Effects are not part of state and are delivered once through a channel.
 */
abstract class MviViewModel<State: UiState, Event: UiEvent, Effect: UiEffect>: ViewModel() {
    /**
     * The initial value comes from createInitialState().
     */
    private val stateMutable: MutableStateFlow<State> by lazy { MutableStateFlow(createInitialState()) }
    val state = stateMutable.asStateFlow()

    /**
     * There is no replay or buffer, so an event emitted while nothing collects is lost, and emit
     * suspends until the collector takes it.
     */
    private val eventsMutable = MutableSharedFlow<Event>()
    private val events = eventsMutable.asSharedFlow()

    /**
     * This is a rendezvous channel. Each effect waits for a receiver, goes to exactly one
     * collector and is never replayed.
     */
    private val effectChannel = Channel<Effect>()
    val effects = effectChannel.receiveAsFlow()

    init {
        subscribeEvents()
    }

    /**
     * Creates initial view state when accessed first time
     */
    abstract fun createInitialState(): State

    private fun subscribeEvents() {
        viewModelScope.launch {
            // Events are handled one at a time, in the order they were emitted.
            events.collect { handleEvent(it) }
        }
    }

    abstract fun handleEvent(event: Event)

    /**
     * The builder runs on the caller's thread. Only the emit is launched, so the caller never
     * suspends.
     */
    fun setEvent(builder: () -> Event) {
        val event = builder()
        viewModelScope.launch {
            eventsMutable.emit(event)
        }
    }

    protected fun setState(reduce: State.() -> State) {
        // Equal results cause no emission, because StateFlow skips values equal to the current
        // one.
        val newState = state.value.reduce()
        stateMutable.value = newState
    }

    protected fun setEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch {
            effectChannel.send(effectValue)
        }

    }

}

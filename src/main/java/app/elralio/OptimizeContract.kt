package app.elralio

import mvi.UiEffect
import mvi.UiEvent
import mvi.UiState

/** Steps of the battery-optimisation screen: Initial, then Done, then Ready. */
sealed class OptimizeState : UiState {
    object Initial : OptimizeState()
    object Done : OptimizeState()
    object Ready : OptimizeState()
}

sealed class OptimizeEvent : UiEvent {
    object OptimizeClick : OptimizeEvent()
    object LaterClick : OptimizeEvent()
    object ReturnedFromSettings : OptimizeEvent()
}

sealed class OptimizeEffect : UiEffect {
    object ShowLoading : OptimizeEffect()
    object RequestIgnoreBattery : OptimizeEffect()
    object ShowDenied : OptimizeEffect()
    object ShowError : OptimizeEffect()
}

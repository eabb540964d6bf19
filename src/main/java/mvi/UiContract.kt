package mvi

/** Whole view state of an MviViewModel. */
interface UiState

/** Something the view reports to its MviViewModel. */
interface UiEvent

/** One-off effect an MviViewModel sends to its view. */
interface UiEffect

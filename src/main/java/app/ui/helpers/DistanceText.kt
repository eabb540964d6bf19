package app.ui.helpers

fun formatDistance(distance: Int): String = distance.formatDistance()

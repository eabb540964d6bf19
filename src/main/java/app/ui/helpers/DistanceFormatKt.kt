package app.ui.helpers

/** The distance in metres as text, e.g. "450 m" or "1.5 km". */
fun Int.formatDistance(): String = DistanceFormatter.formatDistance(this)

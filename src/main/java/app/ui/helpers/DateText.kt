package app.ui.helpers

fun parseDate(text: String): Long = text.parseDate()

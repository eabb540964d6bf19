package app.ui.helpers

// The date dialogs write day, month and year with the separator their caller picks ("-" or ".").
fun parseDate(text: String): Long = text.replace('.', '-').parseDate()

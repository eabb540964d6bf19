package app.ui.helpers

import java.text.SimpleDateFormat
import java.util.Locale

/** Epoch milliseconds of a date typed as dd-MM-yyyy, the form the date fields show. */
fun String.parseDate(): Long = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(this)!!.time

/*
 * A date picker dialog that opens on the day, month and year of the given time, which defaults to
 * Clock.now(). By default it writes the chosen date into a weakly held EditText as day, month and
 * year joined by the separator. It also routes the field's editor action to the field's click
 * handler. The context reference must still be live at construction, or the !! throws.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.content.Context
import android.view.KeyEvent
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import app.ui.helpers.DateUtil
import time.Clock
import java.lang.ref.WeakReference

class DateInputDialog(
    context: WeakReference<Context>,
    editText: WeakReference<EditText>,
    separator: String = "-",
    listener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth -> fillDate(editText, separator, datePicker, year, month, dayOfMonth) },
    time: Long = Clock.now()
) : DatePickerDialog(
    context.get()!!,
    listener,
    DateUtil.getYear(time),
    DateUtil.getMonth(time),
    DateUtil.getDayOfMonth(time)
) {
    companion object {
        private fun fillDate(
            editText: WeakReference<EditText>,
            separator: String,
            datePicker: DatePicker?,
            year: Int,
            month: Int,
            dayOfMonth: Int
        ) {
            // DatePicker months are zero-based, so index 0 becomes 1.
            val monthNumber = month + 1
            // Day and month below 10 get a leading zero. For example, day 5 and month index 2 with
            // "-" give "05-03-" followed by the year.
            val format = when {
                dayOfMonth < 10 && monthNumber < 10 -> "0%d${separator}0%d${separator}%d"
                monthNumber < 10 -> "%d${separator}0%d${separator}%d"
                dayOfMonth < 10 -> "0%d${separator}%d${separator}%d"
                else -> "%d${separator}%d${separator}%d"
            }
            // If the EditText has already been collected, nothing is written.
            editText.get()?.setText(format.format(dayOfMonth, monthNumber, year))
        }

        /**
         * Returns false when the EditText is gone; otherwise returns the result of callOnClick,
         * which reports whether a click listener ran.
         */
        private fun onEditorAction(
            editText: WeakReference<EditText>, v: TextView, actionId: Int, event: KeyEvent?
        ): Boolean = editText.get()?.callOnClick() ?: false
    }

    init {
        editText.get()?.setOnEditorActionListener { v, action, event ->
            onEditorAction(editText, v, action, event)
        }
    }
}

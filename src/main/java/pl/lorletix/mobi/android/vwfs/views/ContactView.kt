/*
 * Shows a contact card whose hours label, open/closed icons and call button depend on the current
 * local time and on a mode read from XML. The constructor inflates the layout and reads
 * contactMode. onFinishInflate then runs updateContactButton once: it sets the button's visibility
 * from the mode, and picks the open or closed look from isWorkingHours. Only the open look
 * attaches the card's click listener, which calls dialNumber to open the dialer with the number
 * from string resources. Nothing recomputes the state later, so a view left on screen across 18:00
 * keeps its earlier look.
 */
package pl.lorletix.mobi.android.vwfs.views

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.helpers.setVisible
import app.resources2.ColorRes
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.resources2.StyleableRes
import java.util.Calendar

class ContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * Maps the integer contactMode XML attribute to how the call button's visibility follows
     * working hours.
     */
    enum class ContactMode(val value: Int) {
        ALL(0), ACTIVE_CALL(1), INACTIVE_CALL(2);

        companion object{
            /**
             * Linear search over the constants. Any unmatched value, for example 5, falls back to
             * ALL, as does the attribute default of 0.
             */
            fun fromValue(value:Int): ContactMode {
                for (mode in values()) {
                    if (mode.value == value)
                        return mode
                }
                return  ALL
            }
        }

    }

    /**
     * Read once in init. Assigning it afterwards changes nothing on screen unless
     * updateContactButton runs again, and only onFinishInflate calls it.
     */
    var contactMode = ContactMode.ALL

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(PrimaryResourceIds.viewContact, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.ContactView, defStyle, 0)
        contactMode = ContactMode.fromValue(
            typedArray.getInt(
                StyleableRes.ContactView_contactMode,
                0
            )
        )
        // Recycled after the last read so the pooled TypedArray can be reused.
        typedArray.recycle()


    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        updateContactButton()
    }

    private fun showOpenState() {
        findViewById<TextView>(ResourceIds3.contactHoursText).text =
            context.getString(ResourceIds4.contactOpen)
        findViewById<TextView>(ResourceIds3.contactHoursText).setTypeface(Typeface.DEFAULT_BOLD)
        findViewById<TextView>(ResourceIds3.contactHoursText).setTextColor(
            ContextCompat.getColor(
                MainApplication.getAppContext(),
                ColorRes.contactOpenText
            )
        )
        findViewById<ImageView>(ResourceIds3.contactOpenIcon).visibility = View.VISIBLE
        findViewById<ImageView>(ResourceIds3.contactClosedIcon).visibility = View.INVISIBLE
        // The card dials only in this state; showClosedState sets no listener.
        findViewById<CardView>(ResourceIds3.contactButtonContainer).setOnClickListener {
            dialNumber(
                this,
                it
            )
        }

    }

    private fun showClosedState() {
        findViewById<TextView>(ResourceIds3.contactHoursText).text =
            context.getString(ResourceIds4.contactClosed)
        findViewById<TextView>(ResourceIds3.contactHoursText).setTypeface(Typeface.DEFAULT)
        findViewById<TextView>(ResourceIds3.contactHoursText).setTextColor(
            ContextCompat.getColor(
                MainApplication.getAppContext(),
                ColorRes.contactClosedText
            )
        )
        findViewById<ImageView>(ResourceIds3.contactOpenIcon).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds3.contactClosedIcon).visibility = View.VISIBLE
    }

    // Weekdays between 9:00 and 18:00.
    private fun isWorkingHours() : Boolean{
        // HOUR_OF_DAY is 0–23 in the device's default time zone. The range 9 until 18 covers 9:00
        // to 17:59, so 17:59 on a Friday gives true and 18:00 gives false.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return when {
            hour in 9 until 18 -> {
                val restDays = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) in setOf(
                    Calendar.SATURDAY, Calendar.SUNDAY
                )
                !restDays
            }
            else -> false
        }
    }
    private fun updateContactButton() {
        // ACTIVE_CALL shows the button only during working hours, INACTIVE_CALL only outside them,
        // and ALL shows it at every hour.
        when (contactMode) {
            ContactMode.ALL -> {
                findViewById<CardView>(ResourceIds3.contactButtonContainer).setVisible(true)
            }
            ContactMode.ACTIVE_CALL -> {
                findViewById<CardView>(ResourceIds3.contactButtonContainer).setVisible(isWorkingHours())
            }
            ContactMode.INACTIVE_CALL -> {
                findViewById<CardView>(ResourceIds3.contactButtonContainer).setVisible(!isWorkingHours())
            }
        }
        when {
            isWorkingHours() -> {
                showOpenState()
            }
            else -> {
                showClosedState()
            }
        }
    }
}

/**
 * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
 */
private fun dialNumber(contactView: ContactView, view: View) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:${contactView.context.getString(ResourceIds4.contactPhoneNumber)}")
    contactView.context.startActivity(intent)
}

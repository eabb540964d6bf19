/*
 * Builds the message shown in a bottom cloud from two EventBus subscriptions. Position events
 * store the GPS state, setting events store a priority code, and each one calls updateMessage,
 * which republishes messageState. The location-disabled info takes precedence over any pending
 * alert. The subscriptions stay active until onCleared unregisters them.
 */
package map.cloud

import android.content.Context
import android.content.res.ColorStateList
import androidx.lifecycle.ViewModel
import app.maps.model.Setting
import app.location.PositionHolder
import eventbus.EventBus
import app.map4.ColorIds
import app.map4.DrawableIds2
import app.map4.StringIds
import app.resources2.MainApplication
import app.ui.helpers.ValueLiveData
import app.ui.helpers.getContextColor
import location3.GpsState
import util.StringUtils

class BottomCloudViewModel : ViewModel() {
    /**
     * contentColor stays a resource id and is resolved only in toTintList, so callers never read
     * it directly.
     */
    class CloudMessage(
        private val contentColor: Int,
        val iconResId: Int,
        val text: String,
        val isClosable: Boolean
    ) {
        /**
         * contentColor is resolved against the given context, so the tint uses that context's
         * resources.
         */
        fun toTintList(context: Context): ColorStateList {
            val thisColor = getContextColor(contentColor, context)
            return ColorStateList.valueOf(thisColor)
        }

        companion object Factory {
            fun createInfo(iconResId: Int, text: String): CloudMessage {
                // Info messages use the info colour and can be closed, while alerts use the alert
                // colour and cannot.
                return CloudMessage(ColorIds.info_content, iconResId, text, true)
            }

            fun createAlert(iconResId: Int, text: String): CloudMessage {
                return CloudMessage(ColorIds.alert_content, iconResId, text, false)
            }
        }
    }

    private var status = GpsState.INACTIVE
    /**
     * Stays -1 until the first Setting event, so while status is also INACTIVE the first check in
     * updateMessage shows the location-disabled info.
     */
    private var statusCode = -1

    private var pendingMessage: Pair<Int, String>? = null

    val messageState = ValueLiveData<CloudMessage?>(null)

    /**
     * Each handler stores its field before calling updateMessage, so the message is computed from
     * the latest values of both status and statusCode.
     */
    private val receiverRegistry =
        EventBus()
            .register(PositionHolder::class.java, false) { event ->
                status = event.position
                updateMessage()
            }
            .register(Setting::class.java, false) { setting ->
                statusCode = setting.priority
                updateMessage()
            }

    override fun onCleared() {
        super.onCleared()
        receiverRegistry.unregister()
    }

    private fun getResourceString(resId: Int): String {
        return MainApplication.getContext().getString(resId)
    }

    private fun updateMessage() {
        // Codes 1 and 5 suppress the info. For example, INACTIVE with code 3 shows the info and
        // returns before the alert check.
        if (status == GpsState.INACTIVE && statusCode !in arrayOf(1, 5)) {
            messageState.value = CloudMessage.Factory.createInfo(
                DrawableIds2.drawable_ic_gps_off,
                getResourceString(StringIds.string_location_disabled_info),
            )
            return
        }

        val pending = pendingMessage
        // An alert needs a pending pair with non-empty text and a statusCode of 3. Any other case
        // sets messageState to null.
        if (pending != null && !StringUtils.isEmpty(pending.second)
            && statusCode == 3
        ) {
            messageState.value =
                CloudMessage.Factory.createAlert(pending.first, pending.second)
        } else {
            messageState.value = null
        }
    }
}

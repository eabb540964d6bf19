/*
 * Builds outgoing API requests from app activation, version, session and locale data plus a
 * timestamp kept in the companion. The secondary constructor records the message type of a given
 * request, createTrackingEvent chooses what to build by that type's category, and createHeartbeat
 * ignores the type. The companion timestamp is shared by all instances and stays 0 until setTime
 * or syncNow runs, so requests built before then carry 0.
 */
package app.tracking

import app.auth.MessageType
import app.auth.ProtobufRequest
import app.device.DeviceIdProvider
import app.device.Registry.getAppActivation
import app.heartbeat.HeartbeatRequest
import app.messages2.Header2
import app.messages2.SearchRequest
import proto.ApiRequest
import app.proto.Event
import app.resources2.AppInfoProvider
import app.resources2.AppVersionInfo
import app.resources2.AuthSession
import app.ui.helpers.LocaleInfo
import time.Clock
import java.util.Locale

class EventFactory() {

    /**
     * syncNow stores whole seconds, e.g. a currentTimeMillis of 12345678 becomes 12345.
     */
    companion object TimeSync {
        private var timestamp: Long = 0

        fun setTime(value: Long) {
            timestamp = value
        }

        @JvmStatic
        fun syncNow() {
            setTime(System.currentTimeMillis() / 1000L)
        }
    }

    /**
     * An empty value means not yet loaded; createTrackingEvent fills it on first use and reuses it
     * afterwards.
     */
    private var nickname: String = ""
    private var requestType: MessageType = MessageType.UNKNOWN


    /**
     * Only this constructor sets the type; the no-argument form leaves it UNKNOWN.
     */
    constructor(request: ProtobufRequest) : this() {
        val messageType = MessageType.fromRequestClass(request.javaClass)
        this.requestType = messageType
    }


    fun createTrackingEvent(): ApiRequest? {
        // The nick is lowercased with the default locale, and a missing nick gives "", so the
        // lookup repeats on every call.
        if (nickname == "") {
            val activation = getAppActivation()
            val nick = activation.accountProfileInfo?.nick ?: ""
            val lower = nick.lowercase(Locale.getDefault())
            this.nickname = lower
        }

        // Categories 13, 15 and 16 each build a different request type; any other category falls
        // through to the final return null.
        when (this.requestType.category.toInt()) {
            13 -> {
                var header2: Header2 = Header2()
                header2.code = AppVersionInfo.versionCode
                header2.language = AuthSession.getInstance().getToken()
                header2.region = nickname
                header2.active = AppInfoProvider.isEnabledFlag
                header2.level = 4
                header2.size = getAppActivation().userId
                header2.created = timestamp
                return header2
            }
            15 -> {
                var event2: Event = Event()
                event2.setPriority(4)
                event2.setStartTime(timestamp)
                event2.setEndTime(getAppActivation().userId)
                event2.setType(AppVersionInfo.versionCode)
                return event2
            }
            16 -> {
                var request2: SearchRequest = SearchRequest()
                request2.setCount(AppVersionInfo.versionCode)
                request2.setLabel(AuthSession.getInstance().getToken())
                request2.setEnabled(AppInfoProvider.isEnabledFlag)
                // The offset comes from Clock.now() divided by 1000, not from the shared
                // timestamp.
                request2.setOffset(Clock.now() / 1000)
                request2.setName(getAppActivation().activationType.name)
                request2.setRegion(DeviceIdProvider.getAndroidId())
                return request2
            }
            else -> null
        }
        return null
    }

    /**
     * Builds the heartbeat from fixed values, the current locale, the enabled flag and the shared
     * timestamp, without reading requestType or nickname.
     */
    fun createHeartbeat(): ApiRequest {
        val wrapper = HeartbeatRequest()
        wrapper.type = (1159)
        wrapper.setLanguage(LocaleInfo.getCurrentLocale())
        wrapper.setActive(AppInfoProvider.isEnabledFlag)
        wrapper.code = 666L
        wrapper.setForced(false)
        wrapper.setLevel(0)
        wrapper.setTimestamp(timestamp)
        return wrapper
    }
}

/*
 * Assembles the header Payload shared by both token requests. It fills the Payload from the app
 * version, user agent, session token, app config, Android id, profile provider data and server
 * config store. The caller's string goes into accessToken.
 */
package network.session

import app.device.DeviceIdProvider
import app.device.Registry
import config.AppConfig
import app.messages2.Payload
import app.resources2.AppVersionInfo
import app.resources2.AuthSession
import serverconfig.ServerConfigStore
import app.init.task.DependentInitTask as Logger
import useragent.UserAgentFactory

class HeaderProvider {
    /**
     * Each provider creates its own logger, and both token requests build a new provider for each
     * message.
     */
    private val logger: Logger = Logger("TOKEN", "token.txt")

    fun buildHeaders(accessTkn: String): Payload {
        return Payload().apply {
            versionCode = AppVersionInfo.versionCode
            userAgent = UserAgentFactory.getUserAgentString()
            token = AuthSession.getInstance().getToken()
            appConfig = AppConfig.instance
            // Both callers pass requestName here, so this field holds whatever requestName
            // contains.
            accessToken = accessTkn
            deviceId = DeviceIdProvider.getAndroidId()
            simCards = Registry.getProfileProvider().promoData
            profileId = Registry.getProfileProvider().vehicleHash
            beyondRemoteAddress = ServerConfigStore.beyondRemoteAddress
            // For the access token, only fixed placeholder text is logged, while
            // beyondRemoteAddress is written with its value.
            logger.log("HeaderProvider.get(): accessToken = <redacted>")
            logger.log("HeaderProvider.get(): beyondRemoteAddress = " + beyondRemoteAddress)
        }
    }
}

/*
 * Builds a ChannelId from a rating and free text: a device summary, a body combining rating and
 * description, a fixed support address and the default address type. resolve is the only entry
 * point, and the private helpers only read build and device properties.
 */
package app.feedback

import android.os.Build
import app.device.Registry
import app.resources2.SoundLog
import app.email.AddressType
import app.email.ChannelId

class FeedbackEmailBuilder : Resolver {
    companion object {}

    override fun resolve(rate: String, description: String): ChannelId {
        return ChannelId(
                describeDevice(rate),
                formatRating(rate, description),
                supportEmail(),
                defaultAddressType()
        )
    }

    private fun defaultAddressType(): AddressType = AddressType.DEFAULT_ADDRESS_TYPE

    /**
     * With rate "4" and description "ok" this gives two lines; with only rate "4" it gives the
     * rating line alone; with no rate it returns description as given, which may be null or empty.
     */
    private fun formatRating(rate: String?, description: String?): String? {
        val hasRate = !rate.isNullOrEmpty()
        val hasDescription = !description.isNullOrEmpty()

        return when {
            hasRate && hasDescription -> "Ocena aplikacji: $rate/5\nOpinia: $description"
            hasRate -> "Ocena aplikacji: $rate/5"
            else -> description
        }
    }

    private fun supportEmail(): String {
        return "feedback@support.example"
    }

    /**
     * When the text is non-empty, it calls itself once with null, so the device line always comes
     * from the else branch and the text only adds a header line above it.
     */
    private fun describeDevice(feedback: String?): String {
        return if (feedback?.isNotEmpty() == true) {
            "Opinia użytkownika\n${describeDevice(null)}"
        } else {
            val release = Build.VERSION.RELEASE
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val platform = SoundLog.version
            val extraInfo = Registry.profileProvider.accountProfileInfo
            "InMobi [Android $release][$manufacturer $model][$platform][$extraInfo]"
        }
    }
}

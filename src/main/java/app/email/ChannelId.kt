package app.email

/**
 * An e-mail ready to hand to the user's mail app.
 */
class ChannelId(
    val subject: String,
    val body: String?,
    val recipient: String,
    val addressType: AddressType,
    val attachments: List<EmailAttachment>? = null
)

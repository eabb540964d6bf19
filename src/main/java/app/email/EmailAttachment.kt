package app.email

import java.io.File

/**
 * A file sent along with an e-mail.
 */
class EmailAttachment(val file: File)

package app.util

/**
 * Reads the bytes as UTF-8 text, as polyline geometry arrives.
 */
fun ByteArray.bytesToString(): String = String(this, Charsets.UTF_8)

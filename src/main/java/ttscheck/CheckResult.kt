package ttscheck

/**
 * What a check of the text-to-speech engine found.
 */
enum class CheckResult {
    OK,
    UNKNOWN,
    TTS_NOT_INSTALLED,
    TTS_NOT_CHOSEN,
    LANGUAGE_NOT_AVAILABLE
}

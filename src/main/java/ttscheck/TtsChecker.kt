package ttscheck

import android.speech.tts.TextToSpeech
import java.util.Locale

object TtsChecker {
    /**
     * An engine must be installed and chosen, and speak [locale] with its voice data present.
     */
    @JvmStatic
    fun check(tts: TextToSpeech, locale: Locale): CheckResult {
        if (tts.engines.isEmpty()) return CheckResult.TTS_NOT_INSTALLED
        if (tts.defaultEngine.isNullOrEmpty()) return CheckResult.TTS_NOT_CHOSEN
        return when (tts.isLanguageAvailable(locale)) {
            TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED -> CheckResult.LANGUAGE_NOT_AVAILABLE
            else -> CheckResult.OK
        }
    }
}

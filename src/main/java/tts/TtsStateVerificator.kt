package tts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import pl.lorletix.mobi.android.vwfs.services.sound.tts.TTSMissingResourcesDialogActivity
import ttscheck.CheckResult
import ttscheck.TtsChecker
import java.util.Locale

/**
 * While the screen is shown, checks once that speech can be spoken in the device language and
 * otherwise opens the screen that helps install or choose what is missing. The saved state
 * keeps it from asking twice.
 */
class TtsStateVerificator(private val activity: Activity, savedInstanceState: Bundle?) :
    TextToSpeech.OnInitListener {

    private var asked = savedInstanceState?.getBoolean("tts_state_asked") ?: false
    private var tts: TextToSpeech? = null

    fun start() {
        if (!asked && tts == null) tts = TextToSpeech(activity.applicationContext, this)
    }

    fun stop() {
        tts?.shutdown()
        tts = null
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean("tts_state_asked", asked)
    }

    override fun onInit(status: Int) {
        val engine = tts ?: return
        val locale = Locale.getDefault()
        val result = if (status == TextToSpeech.SUCCESS) TtsChecker.check(engine, locale) else CheckResult.TTS_NOT_INSTALLED
        if (result != CheckResult.OK && !asked) {
            asked = true
            activity.startActivity(
                Intent(activity, TTSMissingResourcesDialogActivity::class.java)
                    .putExtra("tts_action_extra", result)
                    .putExtra("tts_locale_extra", locale)
            )
        }
        stop()
    }
}

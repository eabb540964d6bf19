/*
 * Car screen with five toggles for sound preferences. All five values are read once, when the
 * instance is constructed, and used as the checked states every time the template is built. Each
 * toggle writes its key straight to AppPreferences through a companion function. Those writes do
 * not update the captured fields, so a rebuilt template shows the values from construction time
 * until a new screen instance is created.
 */
package app.zalrilia

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.map4.StringIds

class SoundSettingsScreen(carContext: CarContext) : Screen(carContext) {
    /**
     * Captured at construction and never reassigned.
     */
    private val soundPoiBeep = AppPreferences.getBoolean(PrefKey.SOUND_POI_BEEP)
    private val soundVoiceMessage = AppPreferences.getBoolean(PrefKey.SOUND_VOICE_MESSAGE)
    private val muteBackgroundSound = AppPreferences.getBoolean(PrefKey.MUTE_BACKGROUND_SOUND)
    private val soundsDuringCallMuted = AppPreferences.getBoolean(PrefKey.SOUNDS_DURING_CALL_MUTED)
    private val naviVoiceMessage = AppPreferences.getBoolean(PrefKey.NAVI_VOICE_MESSAGE)

    /**
     * The row order is voice message, navi voice, POI beep, mute background, call mute, which
     * differs from the order of the fields.
     */
    override fun onGetTemplate(): Template {
        val itemList = ItemList.Builder()
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.soundVoiceMessage)).setToggle(Toggle.Builder { enabled -> applySoundVoiceMessage(enabled) }.setChecked(soundVoiceMessage).build()).build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.naviVoiceMessage)).setToggle(Toggle.Builder { enabled -> applyNaviVoiceMessage(enabled) }.setChecked(naviVoiceMessage).build()).build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.soundPoiBeep)).setToggle(Toggle.Builder { enabled -> applySoundPoiBeep(enabled) }.setChecked(soundPoiBeep).build()).build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.muteBackgroundSound)).setToggle(Toggle.Builder { enabled -> applyMuteBackgroundSound(enabled) }.setChecked(muteBackgroundSound).build()).build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.soundsDuringCallMuted)).setToggle(Toggle.Builder { enabled -> applySoundsDuringCallMuted(enabled) }.setChecked(soundsDuringCallMuted).build()).build())
            .build()
        // The title literal is shared with AppSettingsScreen and RouteAvoidanceScreen.
        return ListTemplate.Builder().setHeaderAction(Action.BACK).setSingleList(itemList).setTitle("Ustawienia Aplikacji").build()
    }

    companion object {
        /**
         * Each apply function writes a single key and has no other effect.
         */
        private fun applySoundVoiceMessage(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.SOUND_VOICE_MESSAGE, enabled)
        }

        private fun applyNaviVoiceMessage(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.NAVI_VOICE_MESSAGE, enabled)
        }

        private fun applySoundPoiBeep(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.SOUND_POI_BEEP, enabled)
        }

        private fun applyMuteBackgroundSound(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.MUTE_BACKGROUND_SOUND, enabled)
        }

        private fun applySoundsDuringCallMuted(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.SOUNDS_DURING_CALL_MUTED, enabled)
        }
    }
}

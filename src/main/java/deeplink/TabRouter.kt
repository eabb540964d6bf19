/*
 * Maps a start-screen code through OnboardingStep either to a callback method or to opening the
 * app store. NavigationActivity passes StartScreenDeepLink's view_type_action values here.
 */
package deeplink

import android.content.Context
import app.ui.helpers.AppStoreHelper
import dashboard.ProgressListener
import onboarding.OnboardingStep

class TabRouter(
    private val context: Context,
    private val callback: ProgressListener
) {
    fun route(code: Int) {
        when (OnboardingStep.fromCode(code)) {
            OnboardingStep.HOME -> callback.onSecondStep()
            OnboardingStep.PROFILE -> callback.onCancel()
            OnboardingStep.VEHICLE -> callback.onFirstStep()
            OnboardingStep.APP_STORE -> AppStoreHelper.openAppStore()
            else -> {}
        }
    }
}

/*
 * Builds a StartScreen from a DeviceInfo3 message: type is resolved through
 * OnboardingStep.fromCode and the other five fields fill the screen's texts and image URL.
 */
@file:JvmName("StartScreenKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import onboarding.OnboardingStep

import app.messages2.DeviceInfo3

fun DeviceInfo3.toStartScreen(): StartScreen {
    val viewType = OnboardingStep.fromCode(type)
    val title = model
    val subtitle = region
    val content = serial
    val imageUrl = firmware
    val buttonText = locale
    return StartScreen(viewType, title, subtitle, content, imageUrl, buttonText)
}

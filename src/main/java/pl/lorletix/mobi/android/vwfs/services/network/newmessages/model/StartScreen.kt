/*
 * Holds one onboarding screen's content: an OnboardingStep view type and five display strings,
 * Serializable so it can be passed as a single value.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import java.io.Serializable

import onboarding.OnboardingStep

data class StartScreen(val viewType: OnboardingStep,
                       val title: String,
                       val subtitle: String,
                       val content: String,
                       val imageUrl: String,
                       val buttonText: String) : Serializable

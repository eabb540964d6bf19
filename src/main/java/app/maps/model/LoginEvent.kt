package app.maps.model

/**
 * Posted when an account's tokens are stored (AppActivation.saveAccountInfo): a screen that waits
 * for login (Android Auto's LoginRequiredScreen) closes on it.
 */
class LoginEvent

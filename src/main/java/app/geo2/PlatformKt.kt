/*
 * Companion checks comparing androidPlatform's result with ANDROID or with IOS.
 */
package app.geo2

fun Platform.Companion.isAndroid(): Boolean {
   return androidPlatform() == Platform.ANDROID
}

fun Platform.Companion.isIos(): Boolean {
    return androidPlatform() == Platform.IOS
}

/*
 * Declares AppComponent, an AppVersionInfo subclass that adds no members.
 */
package app.resources2

class AppComponent : AppVersionInfo()

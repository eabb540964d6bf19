package app.ui.helpers

import android.content.Context

/**
 * Builds objects from their classes: with the no-argument constructor, or with the one taking a
 * Context (views).
 */
object ReflectionUtils {
    @JvmStatic
    fun <T> instantiate(cls: Class<out T>): T = cls.getDeclaredConstructor().newInstance()

    @JvmStatic
    fun <T> createInstance(cls: Class<out T>, context: Context): T =
        cls.getConstructor(Context::class.java).newInstance(context)
}

/*
 * Small extension helpers for views, fragments, activities, contexts and streams. The enable
 * helpers pair isEnabled with alpha, 1 when enabled and 0.5 when disabled, and carry the state
 * between a TextInputLayout and its edit text. The lazy helpers read fragment arguments or intent
 * extras on first access, and the colour helpers fall back to the application context.
 */
@file:JvmName("ViewUtilsKt")

package app.ui.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.resources2.MainApplication
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

fun CardView.setCardEnabled(enabled: Boolean) {
    isEnabled = enabled
    if (enabled) alpha = 1f else alpha = 0.5f
}

/**
 * Expects the grandparent view to be a TextInputLayout or null; a grandparent of another type
 * makes the cast throw.
 */
fun TextInputEditText.setInputEnabled(enabled: Boolean) {
    isEnabled = enabled
    if (enabled) {
        alpha = 1f
        (parent.parent as TextInputLayout?)?.alpha = 1f
    } else {
        alpha = 0.5f
        (parent.parent as TextInputLayout?)?.alpha = 0.5f
    }
}

/**
 * Enabling goes through the inner edit text; a layout without an edit text changes only its own
 * alpha.
 */
fun TextInputLayout.setLayoutEnabled(enabled: Boolean) {
    (editText as TextInputEditText?)?.setInputEnabled(enabled)
    if (enabled) {
        alpha = 1f
        (editText as TextInputEditText?)?.alpha = 1f
    } else {
        alpha = 0.5f
        (editText as TextInputEditText?)?.alpha = 0.5f
    }
}

/**
 * Reads the argument on first access and then caches it, so it must not be read before the
 * arguments are set; the cast is unchecked, so a wrong type shows up only where the value is used.
 */
fun <T> Fragment.argumentLazy(key: String): Lazy<T> = lazy {
   this@argumentLazy.arguments?.get(key) as T
}

fun <T> BaseActivity.intentExtraLazy(key: String): Lazy<T> = lazy {
    this@intentExtraLazy.intent?.extras?.get(key) as T
}

/**
 * Gives null when there is no intent, no extras or no such key.
 */
fun <T> BaseActivity.getIntentExtra(key: String): T? =
    this@getIntentExtra.intent?.extras?.get(key) as T?

fun Context.isPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * The result of action is discarded; it runs only for a null subject.
 */
fun <T> ifNull(subject: T?, action: () -> T) {
    if (subject == null) {
        action()
    }
}

/**
 * Makes the same day or night choice as HighlightTextHelper, for any pair of values.
 */
fun Context.pickByTheme(day: Int, night: Int): Int =
    when (ThemeManager.resolveTheme(this)) {
        ThemeManager.ThemeMode.DAY -> day
        ThemeManager.ThemeMode.NIGHT -> night
    }

@Throws(IOException::class)
public fun InputStream.readText(): String = readTextWithCharset()

/**
 * use closes the reader and, with it, the stream, even when reading throws.
 */
@Throws(IOException::class)
public fun InputStream.readTextWithCharset(charset: Charset = Charsets.UTF_8): String =
    bufferedReader(charset = charset).use { it.readText() }

/**
 * The default context is fetched again on every call that omits it.
 */
fun getContextColor(
    @ColorRes colorRes: Int,
    context: Context = MainApplication.getContext()
): Int = ContextCompat.getColor(context, colorRes)

fun getContextColorStateList(
    @ColorRes colorRes: Int,
    context: Context = MainApplication.getContext()
): ColorStateList? = ContextCompat.getColorStateList(context, colorRes)

fun <T : Any> T.weakRef(): WeakReference<T> = WeakReference(this)

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun TextView.strikeThrough() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun View.setVisible(visible: Boolean) {
    // GONE also removes the view from layout, so its space collapses.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

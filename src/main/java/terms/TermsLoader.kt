/*
 * Loads the terms HTML from app assets, choosing the file by the device language. It returns null
 * and logs the exception if reading fails.
 */
package terms

import app.logger.AppLogger
import app.resources2.MainApplication
import java.io.IOException
import java.util.Locale

class TermsLoader {

    private val fileSuffix = "_regulamin_20180724.html"

    private fun detectLanguage(): String {
        var language = Locale.getDefault().language

        try {
            // The asset is opened and closed only to check that it exists. For example, with
            // language "de" and no such file, the code falls back to "pl".
            MainApplication.appContext.assets.open(language + fileSuffix).close()
        } catch (e: IOException) {
            language = "pl"
        }

        return language
    }

    fun readTerms(): String? {
        val fileName = detectLanguage()

        try {
            return MainApplication.appContext.assets.open(fileName + fileSuffix).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            AppLogger.logException(e)
        }

        return null
    }
}

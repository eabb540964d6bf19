/*
 * Callback receiving an activity result's request code, result code and optional data.
 */
package dashboard

import android.content.Intent

interface ActivityResultListener {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

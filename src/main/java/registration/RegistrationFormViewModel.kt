/*
 * Holds the registration form's texts and selected indexes as observable values, each starting
 * empty.
 */
package registration

import androidx.lifecycle.ViewModel
import app.ui.helpers.ValueLiveData
import java.io.Serializable

class RegistrationFormViewModel : ViewModel(), Serializable {

    val pageTitle = ValueLiveData("")
    val pageSubtitle = ValueLiveData("")
    val buttonText = ValueLiveData("")
    val footerText = ValueLiveData("")
    val selectedIndexes = ValueLiveData(intArrayOf())
}

package registration

import androidx.lifecycle.ViewModel
import app.ui.helpers.ValueLiveData
import java.io.Serializable

/**
 * Every value starts empty; getters return the held instances themselves, so all observers share
 * one state.
 */
class RegistrationFormViewModel : ViewModel(), Serializable {

    private val pageTitle = ValueLiveData("")
    private val pageSubtitle = ValueLiveData("")
    private val buttonText = ValueLiveData("")
    private val footerText = ValueLiveData("")
    private val selectedIndexes = ValueLiveData(intArrayOf())

    fun getPageSubtitle(): ValueLiveData<String> {
        return pageSubtitle
    }

    fun getPageTitle(): ValueLiveData<String> {
        return pageTitle
    }

    fun getFooterText(): ValueLiveData<String> {
        return footerText
    }

    fun getButtonText(): ValueLiveData<String> {
        return buttonText
    }

    fun getSelectedIndexes(): ValueLiveData<IntArray> {
        return selectedIndexes
    }
}

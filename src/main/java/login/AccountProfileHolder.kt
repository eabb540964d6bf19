/*
 * Adds to LoginHolder a lateinit account profile that each subclass's parse must assign.
 */
package login

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo

internal abstract class AccountProfileHolder : LoginHolder() {
    lateinit var accountProfileInfo: AccountProfileInfo
}

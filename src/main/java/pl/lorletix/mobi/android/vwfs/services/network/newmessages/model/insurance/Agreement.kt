/*
 * Holds an agreement's id, title, text and required flag as a Serializable value.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import java.io.Serializable

data class Agreement(
        val id: Long,
        val title: String,
        val text: String,
        val required: Boolean
): Serializable

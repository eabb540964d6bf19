/*
 * Describes the insured subject as a customer type plus optional person, company and address
 * parts. It converts to and from an Operation message, whose kind, head, middle and tail fields
 * carry those parts.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Operation
import app.model.CustomerType
import java.io.Serializable

data class SubjectData(val customerType: CustomerType,
                       val naturalPersonData: NaturalPersonData?,
                       val companyData: CompanyData?,
                       val address: Address?) : Serializable {

    object Factory {
        /**
         * A null message gives null. Otherwise each part is built by its own Factory, so that
         * Factory's handling of an absent field decides whether the part ends up null.
         */
        fun fromProto(protoItem: Operation?):SubjectData? {
            return protoItem?.run {
                SubjectData(
                    CustomerType.fromCode(kind),
                    NaturalPersonData.Factory.fromProto(head),
                    CompanyData.Factory.fromProto(middle),
                    Address.Factory.fromProto(tail)
                )
            }
        }
        /**
         * Null in gives null out. The type code is always written, but head, middle and tail are
         * set only when the matching part is present, so absent parts leave the message's
         * defaults.
         */
        fun toProto(item: SubjectData?) = item?.run{
            Operation().also {
                it.kind = item.customerType.code
                item.naturalPersonData?.let { data ->
                    it.head = NaturalPersonData.Factory.toProto(data)
                }
                item.companyData?.let { data ->
                    it.middle = CompanyData.Factory.toProto(data)
                }
                item.address?.let { data ->
                    it.tail = Address.Factory.toProto(data)
                }
            }
        }
    }
}

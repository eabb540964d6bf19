package app.email

/**
 * Where an e-mail goes.
 */
enum class AddressType {
    DEFAULT_ADDRESS_TYPE
}

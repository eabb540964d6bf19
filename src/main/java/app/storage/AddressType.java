package app.storage;

/**
 * Where an uploaded file or a report is addressed; the version is sent with the request.
 */
public enum AddressType {
    DEFAULT_ADDRESS_TYPE(0);

    private final int version;

    AddressType(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}

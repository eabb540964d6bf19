/*
 * Defines an asynchronous connectivity probe that reports an integer status to a listener.
 */
package network;

public interface ConnectionChecker {
    void setListener(ConnectionStatusListener listener);
    void checkConnection();
    void initialize();
    void uninitialize();

    interface ConnectionStatusListener {
        void onStatusChanged(int status);
    }
}

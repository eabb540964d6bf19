package app.init;

public interface ServiceCallbacks {
    void onAppReady();

    void onIdle();
}

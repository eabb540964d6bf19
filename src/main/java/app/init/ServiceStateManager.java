package app.init;

public interface ServiceStateManager {
    void start();

    void stop();
}

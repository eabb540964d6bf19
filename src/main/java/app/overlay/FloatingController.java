/*
 * Lifecycle contract for a floating component: setup, start, pause, resume, stop, reset, teardown,
 * release, active check and priority.
 */
package app.overlay;

public interface FloatingController {
    void initialize();

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    void uninitialize();

    void release();

    boolean isActive();

    void setPriority(int priority);
}

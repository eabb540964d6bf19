/*
 * Declares a two-step contract: initialize sets things up, uninitialize tears them down.
 */
package app.lifecycle;

public interface Lifecycle {

    void initialize();

    void uninitialize();

}

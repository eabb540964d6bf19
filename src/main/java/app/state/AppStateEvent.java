package app.state;

/**
 * Posted by AppStateManager each time the app moves between foreground and background.
 */
public class AppStateEvent {
    private final boolean inBackground;

    public AppStateEvent(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }
}

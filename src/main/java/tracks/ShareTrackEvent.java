/*
 * Share request whose enabled flag chooses the system share chooser over posting a ShareFileEvent.
 */
package tracks;

public class ShareTrackEvent {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

}

/*
 * Wraps the component reported in the foreground. AutoCloseService compares its package name
 * against FavoriteApp and against its own package.
 */
package app.autoclose;

import android.content.ComponentName;

public class ForegroundAppEvent {
    private ComponentName component;

    public ForegroundAppEvent(final ComponentName component) {
        this.component = component;
    }

    public ComponentName getComponent() {
        return component;
    }
}

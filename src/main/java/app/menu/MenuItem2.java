/*
 * Holds one menu entry: a title string resource, a tag, an order, an enabled flag and at most one
 * tap target, either an activity class or a Runnable. The three constructors differ only in which
 * target they set, and all of them set kind to 1.
 */
package app.menu;

public class MenuItem2 {
    private final int kind;
    private final int titleRes;
    private final int order;
    private final String tag;
    private boolean enabled;
    private final Class activity;
    private final Runnable action;

    /**
     * Sets neither target, so a tap only reaches the adapter's listener.
     */
    public MenuItem2(int titleRes, String tag, int order, boolean enabled) {
        this.kind = 1;
        this.titleRes = titleRes;
        this.tag = tag;
        this.order = order;
        this.enabled = enabled;
        this.activity = null;
        this.action = null;
    }

    public Class getActivity() {
        return activity;
    }

    public Runnable getAction() {
        return action;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public MenuItem2(int titleRes, String tag, int order, boolean enabled, Class activity) {
        this.kind = 1;
        this.titleRes = titleRes;
        this.tag = tag;
        this.order = order;
        this.enabled = enabled;
        this.activity = activity;
        this.action = null;
    }

    public MenuItem2(int titleRes, String tag, int order, boolean enabled, Runnable action) {
        this.kind = 1;
        this.titleRes = titleRes;
        this.tag = tag;
        this.order = order;
        this.enabled = enabled;
        this.activity = null;
        this.action = action;
    }
}

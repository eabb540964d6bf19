package app.resources;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class ViewIds {
    public static final int additionalContainer = R.id.additionalContainer;
    public static final int additionalIcon = R.id.additionalIcon;
    public static final int additionalText = R.id.additionalText;
    public static final int blocked_message = R.id.blocked_message;
    public static final int bottomLeft = R.id.bottomLeft;
    public static final int bottomRight = R.id.bottomRight;
    public static final int childContainer = R.id.childContainer;
    public static final int close_without_checkbox = R.id.close_without_checkbox;
    public static final int content = R.id.content;
    public static final int firstLine = R.id.firstLine;
    public static final int logo = R.id.logo;
    public static final int progress_layout = R.id.progress_layout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int retry = R.id.retry;
    public static final int secondLine = R.id.secondLine;
    public static final int text = R.id.text;
    public static final int themeToggle = R.id.themeToggle;
    public static final int topLeft = R.id.topLeft;
    public static final int topRight = R.id.topRight;
}

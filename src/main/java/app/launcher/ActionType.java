package app.launcher;

import android.content.Context;
import android.content.Intent;

import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;

/**
 * What the launcher is asked to do when it is started with one of these actions: FINISH closes the
 * app, RESTART starts it again from the launcher. Starting one clears the app's task first.
 */
public enum ActionType {
    FINISH, RESTART;

    public String getAction() {
        return ActionType.class.getName() + "." + name();
    }

    /** The type whose action string this is, or null. */
    public static ActionType fromAction(String action) {
        for (ActionType type : values()) {
            if (type.getAction().equals(action)) {
                return type;
            }
        }
        return null;
    }

    public static void start(Context context, ActionType type) {
        Intent intent = new Intent(context, LauncherActivity.class)
                .setAction(type.getAction())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void send(Context context, ActionType type) {
        start(context, type);
    }

    public static void perform(Context context, ActionType type) {
        start(context, type);
    }

    public static void startAction(Context context, ActionType type) {
        start(context, type);
    }

    public static void execute(Context context, ActionType type) {
        start(context, type);
    }
}

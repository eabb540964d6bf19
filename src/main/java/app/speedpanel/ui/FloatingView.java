/*
 * Declares what the presenter can do to the floating overlay: visibility switches, texts, icons,
 * progress values and listeners, plus queries (prompt, minimized, arrow, speed, message shown)
 * that the presenter reads to decide whether to skip a redraw.
 */
package app.speedpanel.ui;

import android.view.View;

public interface FloatingView {
    void setIconVisible(boolean visible);
    /**
     * The presenter passes color resources to both int parameters, and false with zeros to hide
     * the icon.
     */
    void showIcon(boolean visible, int color, int iconResId);
    void setProgressVisible(boolean visible);
    void setLeftArrowVisible(boolean visible);
    void showPeopleText(String message, boolean showLabel, boolean showCount);
    void setPeopleText(String message);
    void setWaiting(boolean waiting);
    void setFrameVisible(boolean visible);
    void setCancelVisible(boolean visible);
    void setLoadingVisible(boolean visible);
    void setInformVisible(boolean visible);
    void setSpeedWarningShown(boolean visible);
    void setWarningVisible(boolean visible);
    void setSpeedVisible(boolean visible);
    void setAlertVisible(boolean visible);
    void setSpeedLimitVisible(boolean visible);
    void setDetailsVisible(boolean visible);
    void setArrowDirection(int bearing);
    void setDirectionVisible(boolean visible);
    void setSpeedLimitShown(boolean visible);
    void setInformedProgress(int value);
    void setDistanceText(int size);
    void setNotifiedProgress(int value);
    void setInformCancelable(boolean cancelable);
    void setCancelButtonEnabled(boolean enabled);
    void setCounters(int value1, int value2);
    /**
     * The presenter passes a drawable id and a color resource here.
     */
    void showMessage(String text, int id, int color);
    void setSpeedLimit(int speedLimit);
    void showInformIcon(int value, int color, boolean visible);
    boolean isArrowShown();
    boolean isSpeedShown();
    boolean isMinimized();
    boolean isShowingPrompt();
    boolean isDisplayingMessage();
    /**
     * Receives either the settings-opening listener or a no-op one from the presenter.
     */
    void setErrorClickListener(View.OnClickListener listener);
}

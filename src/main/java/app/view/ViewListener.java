/*
 * Callbacks for a checked-state change, a refresh, and a new width and height.
 */
package app.view;

public interface ViewListener {

    void onToggle(boolean isChecked);
    void onRefresh();
    void onResize(int width,int height);

}

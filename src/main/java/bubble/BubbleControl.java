/*
 * Declares the calls used to show, color, fill, reveal and animate a message bubble and to handle
 * clicks on it.
 */
package bubble;

import android.view.View;

public interface BubbleControl {
	void showWithColors(boolean show, int bgColor, int textColor);

	void setMessage(String message, int resId, int colorID);

	void setVisible(boolean visible);

	void animateIn();

	void setErrorClickListener(View.OnClickListener listener);
}

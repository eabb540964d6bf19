/*
 * Draws a floating message bubble as its own overlay window beside a view moved by a
 * FloatingViewDragger, with a card holding text and an icon plus a triangle arrow above and below.
 * show() creates the window layout params, aligns the arrows to the side the controller reports,
 * positions the bubble from the controller's x and y, adds the window and then registers for drag
 * callbacks; hide() undoes both. While attached, onToggle re-aligns and onResize repositions, and
 * each pushes the shared layoutParams through updateViewLayout. windowManager and layoutParams are
 * set only in show(), so alignArrows, updatePosition, onToggle and onResize need show() to have
 * run first.
 */
package bubble;

import background.FloatingViewDragger;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.resources2.AnimRes;
import app.resources2.DimenRes;
import app.resources2.MainApplication;
import app.resources2.PrimaryResourceIds;
import app.resources2.ResourceIds3;

import app.view.ViewListener;

import pl.lorletix.mobi.android.vwfs.utils.customviews.TriangleView;

public class BubbleView extends RelativeLayout implements BubbleControl, ViewListener {
	public static final float edgeMargin;
	public static final float arrowHeight;
	public static final float arrowMargin;
	public static final float endMargin;
	public static final float sideOffset;

	static {
		// All five sizes are read once, at class load, from the application context, so
		// MainApplication.getAppContext() must already return a context before this class is first
		// touched.
		edgeMargin = MainApplication.getAppContext().getResources().getDimension(DimenRes.bubble_edge_margin);
		arrowHeight = MainApplication.getAppContext().getResources().getDimension(DimenRes.bubble_arrow_height);
		sideOffset = MainApplication.getAppContext().getResources().getDimension(DimenRes.bubble_side_offset);
		arrowMargin = MainApplication.getAppContext().getResources().getDimension(DimenRes.bubble_arrow_margin);
		endMargin = MainApplication.getAppContext().getResources().getDimension(DimenRes.bubble_end_margin);
	}

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Handler handler;
	private LinearLayout container;
	private CardView card;
	private TextView title;
	private ImageView icon;
	private TriangleView arrowTop, arrowBottom;
	private Context context;
	private FloatingViewDragger controller;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Kept between updatePosition calls, so a y that hits neither edge threshold leaves the bubble
	 * on the side it was last placed.
	 */
	private boolean belowAnchor = true;
	/**
	 * Written only by alignArrows and read by updateArrowMargins to decide whether the arrow
	 * offset goes in the right or the left margin.
	 */
	boolean rightAligned = false;


	public BubbleView(FloatingViewDragger controller, Context context) {
		super(context);
		this.context = context;
		this.controller = controller;
		initViews();
	}

	private void initViews() {
		// Inflates the bubble layout with this view as its root, so the child lookups below search
		// this view.
		final View view = View.inflate(context, PrimaryResourceIds.bubble_view, this);

		// In a layout editor preview the children are not looked up and no Handler is made, so
		// those fields stay null there.
		if (isInEditMode()) {
			return;
		}
		handler = new Handler();
		container = view.findViewById(ResourceIds3.bubble_container);
		card = view.findViewById(ResourceIds3.bubble_card);
		title = view.findViewById(ResourceIds3.bubble_text);
		icon = view.findViewById(ResourceIds3.bubble_icon);
		arrowTop = view.findViewById(ResourceIds3.bubble_arrow_top);
		arrowBottom = view.findViewById(ResourceIds3.bubble_arrow_bottom);
	}

	/**
	 * For the right side the window gravity becomes TOP|RIGHT, so layoutParams.x then counts from
	 * the right screen edge; both arrows get the same side margins and a rotation pair of 0/270 on
	 * the right or 90/180 on the left.
	 */
	private void alignArrows(final boolean rightAligned) {
		final LinearLayout.LayoutParams topParams;
		final LinearLayout.LayoutParams bottomParams;
		if (rightAligned) {
			BubbleView.this.rightAligned = true;
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			layoutParams.x = (int) sideOffset;
			topParams = (LinearLayout.LayoutParams) arrowTop.getLayoutParams();
			bottomParams = (LinearLayout.LayoutParams) arrowBottom.getLayoutParams();
			topParams.gravity = Gravity.RIGHT;
			bottomParams.gravity = Gravity.RIGHT;
			topParams.setMargins((int) (arrowMargin), 0, (int) (arrowMargin), 0);
			bottomParams.setMargins((int) (arrowMargin), 0, (int) (arrowMargin), 0);
			arrowTop.setRotation(0);
			arrowBottom.setRotation(270);
		} else {
			BubbleView.this.rightAligned = false;
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = (int) sideOffset;
			topParams = (LinearLayout.LayoutParams) arrowTop.getLayoutParams();
			bottomParams = (LinearLayout.LayoutParams) arrowBottom.getLayoutParams();
			topParams.gravity = Gravity.LEFT;
			bottomParams.gravity = Gravity.LEFT;
			topParams.setMargins((int) (arrowMargin), 0, (int) (arrowMargin), 0);
			bottomParams.setMargins((int) (arrowMargin), 0, (int) (arrowMargin), 0);
			arrowTop.setRotation(90);
			arrowBottom.setRotation(180);
		}
	}

	/**
	 * With edgeMargin 10, arrowHeight 20 and a 1000 px screen: y 5 is below 20, so the bubble goes
	 * under the anchor at y 15 with the top arrow; y 975 is above 970, so it goes over the anchor
	 * with the bottom arrow; y 500 keeps the previous side.
	 */
	private void updatePosition(int x, int y) {
		// This replaces the sideOffset that alignArrows wrote into x.
		layoutParams.x = x;
		windowManager.getDefaultDisplay().getMetrics(metrics);
		final int screenHeight = metrics.heightPixels;

		if (arrowHeight > y) {
			belowAnchor = true;
		}
		if (y > screenHeight - edgeMargin - arrowHeight) {
			belowAnchor = false;
		}
		if (belowAnchor) {
			layoutParams.y = (int) (y + edgeMargin);
			arrowTop.setVisibility(View.VISIBLE);
			arrowBottom.setVisibility(View.GONE);
		} else {
			// The bottom offset is read from resources again on each call rather than cached like
			// the static sizes.
			layoutParams.y = (int) (y - arrowHeight + MainApplication.getAppContext().getResources().getDimension(DimenRes.bubble_bottom_offset));
			arrowTop.setVisibility(View.GONE);
			arrowBottom.setVisibility(View.VISIBLE);
		}
		// The two clamps keep the window inside the screen: under the anchor it starts no higher
		// than edgeMargin, and over the anchor it ends no lower than the screen height minus the
		// margins and the controller's status bar height.
		if (belowAnchor && layoutParams.y < edgeMargin) {
			layoutParams.y = (int) (edgeMargin);
		}
		if (!belowAnchor && layoutParams.y > screenHeight - edgeMargin - arrowHeight - controller.getStatusBarHeight()) {
			layoutParams.y = (int) (screenHeight - controller.getStatusBarHeight() - edgeMargin - arrowHeight);
		}
		// Passes the window x just set, so the arrow check uses the same x as the window.
		updateArrowMargins(metrics.widthPixels, layoutParams.x);
	}

	// When the bubble does not fit between x and the screen edge, shifts the arrows so they keep pointing at the anchor.
	private void updateArrowMargins(int screenWidth, int x) {
		// With a 1080 px screen, x 900 and a 300 px wide bubble: containerSpace is 180 and
		// arrowPos is 120, so the arrows shift; with arrowMargin 16 and endMargin 24 the margin is
		// 136, inside the range 16 to 260.
		int containerSpace = screenWidth - x;
		final int arrowPos = getWidth() - containerSpace;
		// When the bubble fits, the arrow margins and rotations set by alignArrows stay as they
		// are.
		if (containerSpace < getWidth()) {
			if (rightAligned) {
				final LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) arrowTop.getLayoutParams();
				final LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) arrowBottom.getLayoutParams();
				int margin = (int) (arrowPos + arrowMargin);
				if (margin > getWidth() - arrowMargin - endMargin) {
					margin = (int) (getWidth() - arrowMargin - endMargin);
				}
				if (margin < arrowMargin) {
					margin = (int) arrowMargin;
				}
				topParams.setMargins((int) (arrowMargin), 0, margin, 0);
				bottomParams.setMargins((int) (arrowMargin), 0, margin, 0);
				// Once the offset passes half the bubble width, the arrows take the rotation pair
				// used for the opposite side.
				if (margin > getWidth() / 2) {
					arrowTop.setRotation(90);
					arrowBottom.setRotation(180);
				} else {
					arrowTop.setRotation(0);
					arrowBottom.setRotation(270);
				}
			} else {
				final LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) arrowTop.getLayoutParams();
				final LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) arrowBottom.getLayoutParams();
				int margin = (int) (arrowPos + arrowMargin);
				if (margin > getWidth() - arrowMargin - endMargin) {
					margin = (int) (getWidth() - arrowMargin - endMargin);
				}
				if (margin < arrowMargin) {
					margin = (int) arrowMargin;
				}
				topParams.setMargins(margin, 0, (int) (arrowMargin), 0);
				bottomParams.setMargins(margin, 0, (int) (arrowMargin), 0);
				if (margin > getWidth() / 2) {
					arrowTop.setRotation(0);
					arrowBottom.setRotation(270);
				} else {
					arrowTop.setRotation(90);
					arrowBottom.setRotation(180);
				}
			}
		}
	}

	/**
	 * Showing a GONE bubble makes it visible at once; hiding a VISIBLE one sets it GONE and then
	 * plays push_down; an INVISIBLE bubble keeps its visibility either way. Colors are applied
	 * only when show is true.
	 */
	@Override
	public void showWithColors(boolean show, int bgColor, int textColor) {
		if (show && getVisibility() == GONE) {
			setVisibility(show ? VISIBLE : GONE);
		}
		if (!show && getVisibility() == VISIBLE) {
			Animation pushDown = AnimationUtils.loadAnimation(context, AnimRes.push_down);
			setVisibility(show ? VISIBLE : GONE);
			startAnimation(pushDown);
		}
		if (show) {
			title.setTextColor(ContextCompat.getColor(context, textColor));
			card.setCardBackgroundColor(ContextCompat.getColor(context, bgColor));
			setTriangleColor(bgColor);
		}
	}

	/**
	 * textColor is passed to ContextCompat.getColor, so it must be a color resource id; the icon
	 * is tinted with SRC_IN, keeping its shape and taking that color.
	 */
	@Override
	public void setMessage(String message, int res, int textColor) {
		title.setText(message);
		icon.setImageResource(res);
		icon.setColorFilter(ContextCompat.getColor(context, textColor), PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Called by the controller when it switches sides; it re-aligns the arrows and applies the new
	 * gravity to the attached window.
	 */
	@Override
	public void onToggle(boolean isOnRight) {
		alignArrows(isOnRight);
		windowManager.updateViewLayout(this, layoutParams);
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Called while dragging with the controller's new position; the bubble follows it and the
	 * window is updated at once.
	 */
	@Override
	public void onResize(int x, int y) {
		updatePosition(x, y);
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * Only the inner container is animated, and only while this view is VISIBLE.
	 */
	@Override
	public void animateIn() {
		if (isVisible()) {
			Animation pullUp = AnimationUtils.loadAnimation(context, AnimRes.pull_up);
			container.startAnimation(pullUp);
		}
	}

	/**
	 * Each call makes a new WindowManager.LayoutParams, so show() must come before any callback
	 * that reads layoutParams.
	 */
	public void show() {

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// From API 26 overlay windows use TYPE_APPLICATION_OVERLAY, and TYPE_SYSTEM_ALERT before
		// that; FLAG_NOT_FOCUSABLE keeps key input focus away from the bubble window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		} else {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		}
		// Alignment comes first because updatePosition then overwrites x and reads the
		// rightAligned value that alignArrows sets.
		alignArrows(controller.isOnRight());
		updatePosition(controller.getLayoutParams().x, controller.getLayoutParams().y);
		// A SecurityException from addView is recorded and the drag listener is not added.
		try {
			windowManager.addView(this, layoutParams);
		} catch (SecurityException ife) {
			FirebaseCrashlytics.getInstance().recordException(ife);
			return;
		}
		// The drag listener is added only after the window was added, so callbacks never reach a
		// bubble that has no window.
		controller.addDragListener(this);
	}

	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * The listener is removed first so no callback updates a window that is being removed;
	 * removeView throws IllegalArgumentException when the view is not attached, for example after
	 * a failed show(), and that is recorded.
	 */
	public void hide() {
		controller.removeDragListener(this);
		try {
			windowManager.removeView(this);
		} catch (IllegalArgumentException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Only clicks on the card reach the listener, not clicks on the arrows.
	 */
	@Override
	public void setErrorClickListener(OnClickListener listener) {
		card.setOnClickListener(listener);
	}

	/**
	 * Both arrows get the same value, so the visible arrow matches whichever side is shown.
	 */
	public void setTriangleColor(int color) {
		arrowTop.setColor(color);
		arrowBottom.setColor(color);
	}
}

/*
 * Custom View that fills a closed four-point shape inside its bounds, placed according to a
 * rotation of 0, 90, 180 or 270. The constructor reads layout sizes, rotation and color from XML
 * and builds the fill Paint; onSizeChanged then replaces the sizes with the real ones and installs
 * an outline provider. onDraw rebuilds the path from width, height and rotation on every draw, so
 * the setters change state and request a redraw. The inner outline provider reads rotation live
 * through readRotation but keeps the size it was created with.
 */
package pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox.element;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes;
import app.resources.StyleableRes;

public class TriangleViewSecond extends View {

    Paint paint;
    Path path;
    private Context context;
    private int height = 0;
    private int width = 0;
    /**
     * Degrees read from the rotation attribute, default 0. Only 0, 90, 180 and 270 make buildPath
     * and the outline choose points.
     */
    private int rotation = 0;
    private int color = 0;
    /**
     * This is the value getColor returns, a resource id rather than the ARGB value in color.
     * Reading the color attribute does not change it; only setColor does.
     */
    private int colorRes = ColorRes.triangleColor;

    public TriangleViewSecond(Context context, AttributeSet attrs) {
        //constructor
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /*
     * Restituisce la rotazione attuale
     */
    private int readRotation() {
        return rotation;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        //read style attributes
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height});
        // Indices 2 and 3 follow the order of the attribute array above. These layout sizes are
        // replaced by the size passed to onSizeChanged, which drawing and the outline both use.
        width = array.getLayoutDimension(2, -1);
        height = array.getLayoutDimension(3, -1);
        array.recycle();

        //read triangle view attributes
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.triangleViewAttrs, 0, 0);
        try {
            rotation = arr.getInt(StyleableRes.triangleViewRotation, 0);
            color = arr.getColor(StyleableRes.triangleViewColor, Color.BLACK);
        } finally {
            arr.recycle();
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /*
     * metodo privato per costruire la path per disegnare il triangolo in base alla rotazione
     */
    private Path buildPath(Point fillPoint) {
        // Each rotation gives a four-point path that begins at fillPoint. For example, width and
        // height of 100 at rotation 0 trace (0,0), (100,50), (100,100), (50,100). Rotation 90
        // moves the start to (width,0) and 270 moves it to (0,height), while 0 and 180 start at
        // (0,0). fillPoint is changed in place.
        Point p1 = null;
        Point p2 = null;
        Point p3 = null;
        if (rotation == 0) {
            p1 = new Point(width, height / 2);
            p2 = new Point(width, height);
            p3 = new Point(width / 2, height);
        } else if (rotation == 90) {
            p1 = new Point(width / 2, height);
            fillPoint.x = width;
            p2 = new Point(0, height);
            p3 = new Point(0, height / 2);
        } else if (rotation == 180) {
            p1 = new Point(width / 2, 0);
            fillPoint.x = 0;
            p2 = new Point(width, height);
            p3 = new Point(0, height / 2);
        } else if (rotation == 270) {
            p1 = new Point(width / 2, 0);
            fillPoint.y = height;
            p2 = new Point(width, 0);
            p3 = new Point(width, height / 2);
        }
        Path pathObj = new Path();
        pathObj.moveTo(fillPoint.x, fillPoint.y);
        pathObj.lineTo(p1.x, p1.y);
        pathObj.lineTo(p2.x, p2.y);
        pathObj.lineTo(p3.x, p3.y);

        return pathObj;
    }

    public int getColor() {
        return colorRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*
         *Creo un oggetto punto per gestire graficamente la fisionomia del triangolo
         */
        Point fill = new Point();
        // A new origin on each draw, so buildPath's in-place change to x or y never carries over
        // to the next frame.
        fill.x = 0;
        fill.y = 0;

        path = buildPath(fill);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // A new provider is made on each resize, because it keeps the size it is given.
        setOutlineProvider(new TriangleOutlineProvider(w, h));
    }

    @Override
    public void setAlpha(float alpha) {
        // Only the paint's alpha changes, not the View's own alpha; 0.5 becomes 127 after the int
        // cast. A later setColor replaces this alpha with the new color's alpha.
        paint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    /**
     * The argument is a color resource id, resolved through the context saved in readAttributes
     * and kept for getColor.
     */
    public void setColor(int color) {
        this.colorRes = color;
        this.color = ContextCompat.getColor(context, color);
        paint.setColor(this.color);
        invalidate();
    }

    /**
     * Takes an int, so it overloads View.setRotation(float) rather than overriding it. An
     * unchanged value returns early; otherwise a redraw, a layout pass and an outline refresh
     * follow.
     */
    public void setRotation(int rotation) {
        if (this.rotation == rotation) {
            return;
        }
        this.rotation = rotation;
        postInvalidate();
        requestLayout();
        invalidateOutline();
    }

    @TargetApi(21)
    private class TriangleOutlineProvider extends ViewOutlineProvider {

        int width;
        int height;

        TriangleOutlineProvider(int w, int h) {
            this.width = w;
            this.height = h;
        }

        // Outline triangle for the current rotation, starting at (startX, 0)
        private Path buildOutlinePath(int outlineWidth, int outlineHeight) {
            Point p1 = null;
            Point p2 = null;
            int startX = 0;
            // At rotation 0 the points are (0,0), (w,0), (w/2,h). At 180 with width 101, startX is
            // 50, giving (50,0), (100,h), (0,h).
            if (readRotation() == 0) {
                p1 = new Point(outlineWidth, 0);
                p2 = new Point(outlineWidth / 2, outlineHeight);
            } else if (readRotation() == 90) {
                startX = outlineWidth;
                p1 = new Point(outlineWidth, outlineHeight);
                p2 = new Point(0, outlineHeight);
            } else if (readRotation() == 180) {
                startX = outlineWidth / 2;
                p1 = new Point(startX + startX, outlineHeight);
                p2 = new Point(startX - startX, outlineHeight);
            } else if (readRotation() == 270) {
                p1 = new Point(outlineWidth, 0);
                p2 = new Point(0, outlineHeight);
            }

            Path pathObj = new Path();
            pathObj.moveTo(startX, 0);
            pathObj.lineTo(p1.x, p1.y);
            pathObj.lineTo(p2.x, p2.y);

            return pathObj;
        }


        @Override
        public void getOutline(View view, Outline outline) {
            Path path = buildOutlinePath(width, height);
            outline.setConvexPath(path);
        }


    }
}

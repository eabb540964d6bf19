/*
 * Draws a filled right triangle whose right angle corner is picked by a rotation attribute of 0,
 * 90, 180 or 270. The colour comes from the XML attributes or from setColor. onDraw rebuilds the
 * path from the canvas size on every draw. onSizeChanged installs an outline provider that traces
 * the same triangle from the view size, so shadows and clipping follow the shape. The setters
 * update the shared paint and rotation fields and then request a redraw.
 */
package pl.lorletix.mobi.android.vwfs.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import app.resources2.ColorRes;
import app.resources2.StyleableRes;

public class TriangleView extends View {
    /**
     * Width and height start as the raw layout_width and layout_height values, which can be -1 or
     * -2 for the MATCH_PARENT and WRAP_CONTENT constants, and onDraw replaces them with the canvas
     * size.
     */
    private int height=0;
    private int width=0;
    private int rotation = 0;
    private int color = 0;
    /**
     * This is the colour resource id returned by getColor. It only changes through setColor, so a
     * colour given in XML leaves it at the default.
     */
    private int colorRes = ColorRes.defaultTriangle;
    Paint paint;
    Path path;
    /**
     * The context is kept so that setColor can resolve resource ids after construction.
     */
    private Context context;

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]
                {android.R.attr.id, android.R.attr.background, android.R.attr.layout_width,
                        android.R.attr.layout_height});
        // Indexes 2 and 3 are positions in the attribute array above, which are layout_width and
        // layout_height, so reordering that array changes what is read.
        width = a.getLayoutDimension(2,-1);
        height = a.getLayoutDimension(3,-1);
        a.recycle();

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.TriangleView,
                0,0);
        try {
            rotation = ta.getInt(StyleableRes.TriangleView_rotation, 0);
            color = ta.getColor(StyleableRes.TriangleView_color,Color.BLACK);
        } finally {
            ta.recycle();
        }
        // The paint is created once here, and setAlpha and setColor mutate it in place.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }



    private Path buildTrianglePath(Point startCoordinates){
        Point secondCoordinates=null,thirdCoordinates=null;
        Log.i("Sample","inside getEqui");
        // For example, at width 100 and height 50, rotation 0 gives (0,0), (100,50) and (0,50),
        // which puts the right angle at the bottom left.
        if(rotation ==0) {
            secondCoordinates = new Point(startCoordinates.x + width, startCoordinates.y + height);
            thirdCoordinates = new Point(startCoordinates.x, startCoordinates.y + height);
        } else if(rotation==90){
            // This branch moves the start point itself to (width,0). With 100 by 50 the points are
            // (100,0), (100,50) and (0,50), so the right angle is at the bottom right.
            startCoordinates.x=width;
            secondCoordinates = new Point(startCoordinates.x, startCoordinates.y + height);
            thirdCoordinates = new Point(0, startCoordinates.y + height);
        } else if(rotation==180){
            // With 100 by 50 the points are (0,0), (100,0) and (100,50), so the right angle is at
            // the top right.
            secondCoordinates = new Point(startCoordinates.x + width, startCoordinates.y );
            thirdCoordinates = new Point(startCoordinates.x + width, startCoordinates.y + height);
        } else if (rotation ==270) {
            // With 100 by 50 the points are (0,0), (100,0) and (0,50), so the right angle is at
            // the top left.
            secondCoordinates = new Point(startCoordinates.x + width, startCoordinates.y );
            thirdCoordinates = new Point(startCoordinates.x, startCoordinates.y + height);
        }

        // The path is not closed explicitly, and filling it with a FILL paint closes it to the
        // start point.
        Path path = new Path();
        path.moveTo(startCoordinates.x, startCoordinates.y);
        path.lineTo(secondCoordinates.x, secondCoordinates.y);
        path.lineTo(thirdCoordinates.x, thirdCoordinates.y);
        return path;
    }

    protected void onDraw(Canvas canvas) {
        // A fresh Point is made on each draw because the rotation-90 branch writes into the start
        // point.
        Point startCoordinates=new Point();
        startCoordinates.x=0;
        startCoordinates.y=0;
        // The path uses the current canvas size, stored before the path is built.
        this.height = canvas.getHeight();
        this.width = canvas.getWidth();
        path = buildTrianglePath(startCoordinates);

        Log.i("Sample","inside ondraw");
        canvas.drawPath(path,paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new provider captures the new size. A rotation change refreshes the outline through
        // invalidateOutline in setRotation.
        setOutlineProvider(new TriangleOutlineProvider(w, h));
    }

    private class TriangleOutlineProvider extends ViewOutlineProvider {
        int width;
        int height;
        TriangleOutlineProvider(int w, int h) {
            this.width = w;
            this.height = h;
        }

        /**
         * This mirrors buildTrianglePath. The parameter w is reused as the x of the first vertex,
         * left at w for rotation 90 and set to 0 otherwise, so the outline matches the drawn
         * triangle.
         */
        private Path buildOutlinePath(int w, int h){
            Point secondCoordinates=null, thirdCoordinates=null;

            if(getRotationOf(TriangleView.this) ==0) {
                secondCoordinates = new Point(w + 0, h + 0);
                thirdCoordinates = new Point(0, h + 0);
                w =0;
            } else if(getRotationOf(TriangleView.this)==90){
                secondCoordinates = new Point(w + 0, h + 0);
                thirdCoordinates = new Point(0, h + 0);
            } else if(getRotationOf(TriangleView.this)==180){
                secondCoordinates = new Point(w + 0, 0);
                thirdCoordinates = new Point(w + 0, h + 0);
                w = 0;
            } else if (getRotationOf(TriangleView.this) ==270) {
                secondCoordinates = new Point(w + 0, 0);
                thirdCoordinates = new Point(0, h + 0);
                w = 0;
            } else {
                w = 0;
            }

            Path path = new Path();
            path.moveTo(w, 0);
            path.lineTo(secondCoordinates.x, secondCoordinates.y);
            path.lineTo(thirdCoordinates.x, thirdCoordinates.y);
            return path;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // A triangle is always convex, which setConvexPath requires.
            outline.setConvexPath(buildOutlinePath(width, height));
        }
    }

    public int getColor() {
        return colorRes;
    }


    /**
     * This fades only the fill paint and not the view, for example 0.5 becomes (int)127.5, which
     * is 127.
     */
    public void setAlpha(float alpha) {
        paint.setAlpha((int)(alpha*255f));
        invalidate();
    }



    static int getRotationOf(TriangleView triangleView){
        return triangleView.rotation;
    }

    public void setColor(int colorRes) {
        this.colorRes = colorRes;
        color = ContextCompat.getColor(context, colorRes);
        paint.setColor(color);
        invalidate();
    }

    /**
     * This takes an int, so it overloads rather than overrides View.setRotation(float), and a
     * float call still rotates the whole view. The early return skips the redraw, relayout and
     * outline rebuild when the value is unchanged.
     */
    public void setRotation(int rotation) {
        if (this.rotation == rotation) return;
        this.rotation = rotation;
        postInvalidate();
        requestLayout();
        invalidateOutline();
    }
}

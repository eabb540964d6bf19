package app.resources;

import app.resources2.R;

/** Styleable attributes the code reads by name; each one is the generated R value. */
public final class StyleableRes {
    public static final int[] triangleViewAttrs = R.styleable.TriangleView;
    public static final int triangleViewColor = R.styleable.TriangleView_color;
    public static final int triangleViewRotation = R.styleable.TriangleView_rotation;
}

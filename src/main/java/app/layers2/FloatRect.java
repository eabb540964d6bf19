package app.layers2;

/**
 * Obszar
 */
public class FloatRect {

    /**
     * Czy przecięte
     * @param first pierwszy prostokąt
     * @param second drugi prostokąt
     * @return czy się przecięły
     */
    public static boolean intersects (FloatRect first, FloatRect second) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect. For
        // example, (0,0,10,10) and (10,0,20,10) give false. This assumes top is less than or equal
        // to bottom.
        return(
                first.left   < second.right &&
                        second.left  < first.right &&
                        first.top    < second.bottom &&
                        second.top   < first.bottom);
    }

    public float left;
    public float top;
    public float right;
    public float bottom;

    public FloatRect(){
    }

    public FloatRect(final float left, final float top, final float right, final float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public FloatRect(final FloatRect r) {
        if (r == null) {
            // A null source gives an all-zero rectangle instead of throwing.
            left = top = right = bottom = 0.0f;
        } else {
            left = r.left;
            top = r.top;
            right = r.right;
            bottom = r.bottom;
        }
    }

    /**
     * This is negative when left is greater than right, and the same holds for height.
     */
    public final float getWidth() {
        return this.right - this.left;
    }

    public final float getHeight() {
        return this.bottom - this.top;
    }


    /**
     * Setup
     * @param r zrodlowy prostokat
     */
    public void set(FloatRect r) {
        left = r.left;
        top = r.top;
        right = r.right;
        bottom = r.bottom;
    }

    /**
     * Rozszerza prostokat o podany obszar
     * @param left lewy
     * @param top gorny
     * @param right prawy
     * @param bottom dolny
     */
    public void union(float left, float top, float right, float bottom) {
        // An argument with left > right or top > bottom leaves this unchanged. A zero-size
        // argument is still accepted.
        if ((left <= right) && (top <= bottom)) {
            // If this rectangle is itself inverted, it is replaced by the argument. Otherwise it
            // grows: (0,0,10,10) with (5,5,20,8) gives (0,0,20,10).
            if ((this.left <= this.right) && (this.top <= this.bottom)) {
                if (this.left > left) this.left = left;
                if (this.top > top) this.top = top;
                if (this.right < right) this.right = right;
                if (this.bottom < bottom) this.bottom = bottom;
            }
            else {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }
    }

    /**
     * Union z innym prostokątem
     * @param r prostokąt
     */
    public void unionWith(FloatRect r) {
        this.union(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Czy równa się innemu
     * @param o inny prostokąt
     * @return czy taki sam
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        FloatRect that = (FloatRect) o;

        // Floats are compared with ==, so -0.0f equals +0.0f.
        if (that.left != this.left) return false;
        if (that.top != this.top) return false;
        if (that.right != this.right) return false;
        return that.bottom == this.bottom;

    }

    /**
     * Hash code dla prostokąta
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // Both zeros hash to 0, which keeps hashCode consistent with equals for -0.0f.
        int result = (left != +0.0f ? java.lang.Float.floatToIntBits(left) : 0);
        result = 31 * result + (top != +0.0f ? java.lang.Float.floatToIntBits(top) : 0);
        result = 31 * result + (right != +0.0f ? java.lang.Float.floatToIntBits(right) : 0);
        result = 31 * result + (bottom != +0.0f ? java.lang.Float.floatToIntBits(bottom) : 0);
        return result;
    }

    /**
     * Do stringa
     * @return string, nazwa klasy + lewy, gorny, ...
     */
    @Override
    public String toString() {
        return "RectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
